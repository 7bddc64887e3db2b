/*
 * Builds a toolbar with a left icon, a title and a right text button inside an inflated root
 * layout, each set through a property setter that writes to its child view. init stores the
 * context, then clones the root layout's constraints into mConstraintSet; this inflates the layout
 * during construction, because mRootLayout is lazy. Styled XML values are then routed through the
 * setters. mTitleMode edits the cloned set and reapplies it to place the title, and the click
 * helpers wrap Kotlin lambdas as click listeners.
 */
package com.torritia.tianding.view.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.TintTypedArray
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.SpanUtils
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * ===============================================
 *
 * Describe: Toolbar自定义
 *
 * ===============================================
 */
class ToolbarView : ConstraintLayout {
    /**上下文*/
    private lateinit var mContext: Context
    /**WidgetView*/
    private val mView: View by lazy {
        LayoutInflater.from(mContext).inflate(R.layout.widget_toolbar_view, this)
    }
    /**根文件*/
    private val mRootLayout: ConstraintLayout by lazy {
        mView.findViewById<ConstraintLayout>(R.id.Widget_ToolbarView_RootLayout)
    }
    /**左侧图标*/
    private val mLeftImage: ImageView by lazy {
        mView.findViewById<ImageView>(R.id.Widget_ToolbarView_LeftIcon)
    }
    /**中间标题*/
    private val mTitle: TextView by lazy {
        mView.findViewById<TextView>(R.id.Widget_ToolbarView_Title)
    }
    /**右侧按钮文字*/
    private val mRightText: TextView by lazy {
        // Searches this view directly rather than through mView, and finds the button because init
        // has already inflated the layout through mRootLayout.
        findViewById<TextView>(R.id.Widget_ToolbarView_RightText)
    }
    /**管理标题位置的Constraint*/
    private lateinit var mConstraintSet: ConstraintSet

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(
        context, attributeSet, 0
    )

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context, attributeSet, defStyleAttr
    ) {
        init(context, attributeSet, defStyleAttr)
    }

    fun init(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) {
        // Must come before the clone, since touching mRootLayout inflates the layout using
        // mContext.
        mContext = context
        /**复制根布局当前的约束关系*/
        mConstraintSet = ConstraintSet().also {
            // The snapshot is taken once here, and every later applyTo pushes it, plus any
            // connections added since, back onto the root layout.
            it.clone(mRootLayout)
        }
        attributeSet?.let {
            TintTypedArray.obtainStyledAttributes(
                context,
                it,
                R.styleable.ToolbarView,
                defStyleAttr,
                0
            ).let {
                mRootColor = it.getColor(0, ContextCompat.getColor(mContext, R.color.colorPrimary))
                mTitleText = it.getString(6)
                mTitleColor = it.getColor(4, ContextCompat.getColor(mContext, R.color.Color_White))
                mLeftIcon = it.getDrawable(1)
                mRightTextString = it.getString(2)
                mRightTextColor = it.getColor(3, ContextCompat.getColor(mContext,
                    R.color.Color_White
                ))
                // Defaults to 0 when the XML omits it, so a toolbar declared in XML starts
                // centered even though the initializer is 1. Without attributes the setter never
                // runs and no constraint is applied.
                mTitleMode = it.getInt(5, 0)

                it.recycle()
            }
        }
    }

    var mRootColor: Int = R.color.colorPrimary
        set(value) {
            field = value
            // Every value is applied as a background color, 0 included.
            mRootLayout.setBackgroundColor(value)
        }

    /**
     * The JVM setter is renamed so that it does not clash with setMTitleText below.
     */
    @set:JvmName("mTitleText")
    var mTitleText: String? = ""
        set(value) {
            // Null or empty text is ignored and the previous title stays, so the title cannot be
            // cleared through this property.
            value?.let {
                if (it.isNotEmpty()) {
                    field = value
                    mTitle.text = value
                }
            }
        }

    var mTitleColor: Int = R.color.Color_White
        set(value) {
            if (value != 0) {
                field = value
                mTitle.setTextColor(value)
            }
        }

    var mLeftIcon: Drawable? = null
        set(value) {
            // Null is ignored, so the current icon cannot be removed through this property.
            value?.let {
                field = value
                mLeftImage.setImageDrawable(value)
            }
        }

    @set:JvmName("mRightTextString")
    var mRightTextString: String? = ""
        set(value) {
            // Null or empty hides the button but leaves field holding the previous text. A
            // non-empty value is stored, made visible and shown.
            when {
                null == value || value.isEmpty() -> mRightText.visibility = View.GONE
                value.isNotEmpty() -> {
                    field = value
                    mRightText.visibility = View.VISIBLE
                    mRightText.text = value
                }
                else -> {

                }
            }
        }

    var mRightTextColor: Int = R.color.Color_White
        set(value) {
            if (value != 0) {
                field = value
                mRightText.setTextColor(value)
            }
        }

    /**0:标题居中，1:标题紧靠左侧图标*/
    var mTitleMode: Int = 1
        set(value) {
            field = value
            // Mode 0 ties both title edges to the parent, which centers it. Mode 1 ties only the
            // start edge to the left icon's end, with a 25mm gap converted to pixels, and leaves
            // any end connection already in the set. Other values are stored without moving the
            // title.
            when (value) {
                0 -> {
                    this.mConstraintSet
                        .connect(mTitle.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    this.mConstraintSet
                        .connect(mTitle.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    this.mConstraintSet
                        .applyTo(mRootLayout)
                }
                1 -> {
                    this.mConstraintSet
                        .connect(mTitle.id, ConstraintSet.START, mLeftImage.id, ConstraintSet.END, AutoSizeUtils.mm2px(mContext, 25f))
                    this.mConstraintSet
                        .applyTo(mRootLayout)
                }
                else -> {

                }
            }
        }

    /**
     * Java-style entry points that forward to the renamed property setters.
     */
    fun setMTitleText(s: String?) { mTitleText = s }
    fun setMRightTextString(s: String?) { mRightTextString = s }

    /**设置左侧点击事件*/
    fun setLeftClick(listener: ((View) -> Unit)?) {
        // A null listener is passed on as null, which removes the existing click listener.
        mLeftImage.setOnClickListener(listener?.let { View.OnClickListener { view -> it(view) } })
    }

    /**设置右侧按钮点击事件*/
    fun setRightClick(listener: ((View) -> Unit)?) {
        // Same lambda wrapping as setLeftClick, applied to the right text button.
        mRightText.setOnClickListener(listener?.let { View.OnClickListener { view -> it(view) } })
    }

    /**设置中间标题文字*/
    fun setTitle(span: SpanUtils) {
        mTitle.text = span as CharSequence
    }
}
