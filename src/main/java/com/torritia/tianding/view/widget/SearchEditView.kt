/*
 * A search box widget that inflates its own layout into itself, styles it from XML attributes or
 * from setters, and reports typing to an optional listener. Every constructor ends in init, which
 * must set mContext and mDrawableBuilder before any lazy view or background setter is touched. The
 * background color and radius collect in one shared drawable builder, which only takes effect when
 * a drawable is built and assigned. A text watcher forwards each change and shows or hides the
 * clear icon, which empties the field when tapped.
 */
package com.torritia.tianding.view.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.TintTypedArray
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.noober.background.drawable.DrawableCreator
import com.torritia.tianding.R
import me.jessyan.autosize.utils.AutoSizeUtils

class SearchEditView : ConstraintLayout {

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        // This runs after the property initializers, so the default values below are stored
        // directly without their setters firing; only later assignments reach the views.
        init(context, attributeSet, defStyleAttr)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    private lateinit var mContext: Context

    /** 返回当前控件对象 */
    private val mView: View by lazy {
        // Inflating with this as root attaches the layout's children to this view and returns this
        // view, so every lookup below searches the widget itself; first access needs mContext
        // already set.
        LayoutInflater.from(mContext).inflate(R.layout.widget_search_edit_view, this)
    }

    /**
     * This gathers the background color and radius across setters; nothing is drawn until build()
     * is assigned as a background.
     */
    private lateinit var mDrawableBuilder: DrawableCreator.Builder

    private val mRootLayout by lazy {
        mView.findViewById<ConstraintLayout>(
            R.id.Widget_SearchEditView_RootLayout)
    }

    private val mTipsIcon by lazy { mView.findViewById<ImageView>(R.id.Widget_SearchEditView_Icon) }
    private val mCloseIcon by lazy { mView.findViewById<ImageView>(R.id.Widget_SearchEditView_Close) }

    private val mEditTextView by lazy { mView.findViewById<EditText>(R.id.Widget_SearchEditView_EditText) }

    /** 控件事件监听 */
    private var mListener: SearchEditViewListener? = null

    var mTipsImage: Drawable? = null
        set(value) {
            field = value
            if (value != null) mTipsIcon.setImageDrawable(value)
        }

    var mCloseImage: Drawable? = null
        set(value) {
            field = value
            if (value != null) mCloseIcon.setImageDrawable(value)
        }

    var mHint: String? = null
        set(value) {
            if (value != null && value.isNotEmpty()) {
            }
            field = value
            mEditTextView.hint = value
        }

    var mText: String? = ""
        set(value) {
            if (value != null && value.isNotEmpty()) {
            }
            field = value
            // setText fires the text watcher installed in init, so the listener and the clear icon
            // also react to text set from code.
            mEditTextView.setText(value)
        }

    var mHintColor = R.color._FF_9c9c9c
        set(value) {
            // Zero is treated as not set, so a fully transparent color cannot be applied through
            // this property.
            if (value != 0) {
                field = value
                mEditTextView.setHintTextColor(value)
            }
        }

    var mTextColor = R.color.colorPrimary
        set(value) {
            if (value != 0) {
                field = value
                mEditTextView.setTextColor(value)
            }
        }

    var mTextSize = 23
        set(value) {
            // -1 is the fallback init passes when the attribute is missing; other values are
            // applied as raw pixels, e.g. 40 gives 40 px text.
            if (value != -1) {
                field = value
                mEditTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value.toFloat())
            }
        }

    var mImageSize = 0
        set(value) {
            // Non-positive sizes, including init's -1 fallback, leave both icons at their layout
            // size; a positive value makes both icons square at that size.
            if (value > 0) {
                field = value
                val tipsParams = mTipsIcon.layoutParams as ConstraintLayout.LayoutParams
                tipsParams.width = value
                tipsParams.height = value
                mTipsIcon.layoutParams = tipsParams

                val closeParams = mCloseIcon.layoutParams as ConstraintLayout.LayoutParams
                closeParams.width = value
                closeParams.height = value
                mCloseIcon.layoutParams = closeParams
            }
        }

    private var mBackgroundColor = R.color.Color_White
        set(value) {
            if (value != 0) {
                field = value
                mDrawableBuilder.setSolidColor(value)
            }
        }

    private var mBackgroundRadius = 60
        set(value) {
            // Negative values such as init's -1 fallback keep the previous radius; zero gives
            // square corners.
            if (value >= 0) {
                field = value
                mDrawableBuilder.setCornersRadius(AutoSizeUtils.mm2px(mContext, value.toFloat()))
            }
        }

    fun setBackground(
        color: Int,
        radius: Int
    ) {
        mBackgroundColor = color
        mBackgroundRadius = radius
        // The setters ignore invalid arguments, so e.g. setBackground(0, -1) rebuilds the drawable
        // with the color and radius already stored.
        mRootLayout.setBackground(mDrawableBuilder.build())
    }

    /** 设置监听接口 */
    fun setListener(listener: SearchEditViewListener) {
        mListener = listener
    }

    /** 清除编辑框焦点 */
    fun clearEditFocus() {
        mEditTextView.clearFocus()
    }

    /** 获取输入框文本 */
    fun getInputText(): String {
        return mEditTextView.text.toString()
    }
    val inputText: String @JvmName("inputText") get() = getInputText()

    /** 初始化 */
    fun init(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) {
        mContext = context
        mDrawableBuilder = DrawableCreator.Builder()
        // Without attributes, no styling or background is applied; only the listeners below are
        // installed.
        if (attributeSet != null) {
            val mTypeArray = TintTypedArray.obtainStyledAttributes(
                context,
                attributeSet,
                R.styleable.SearchEditView,
                defStyleAttr,
                0
            )
            // These are numeric indices into the SearchEditView styleable array; each getter's
            // second argument is the fallback when that attribute is absent.
            mTipsImage = mTypeArray.getDrawable(4)
            mCloseImage = mTypeArray.getDrawable(8)
            mImageSize = mTypeArray.getDimensionPixelSize(5, -1)
            mHint = mTypeArray.getString(2)
            mHintColor = mTypeArray.getColor(3, ContextCompat.getColor(context, R.color._FF_9c9c9c))
            mTextColor = mTypeArray.getColor(6, ContextCompat.getColor(context, R.color.colorPrimary))
            mTextSize = mTypeArray.getDimensionPixelSize(7, -1)
            mBackgroundRadius = mTypeArray.getDimensionPixelSize(1, -1)
            mBackgroundColor = mTypeArray.getColor(0, ContextCompat.getColor(context, R.color.Color_White))
            mRootLayout.background = mDrawableBuilder.build()
            // The typed array is recycled once read and is not used after this.
            mTypeArray.recycle()
        }

        mEditTextView.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // The listener is called before the icon update; if none is set, the call is
                // skipped.
                mListener?.onEditTextChange(s, start, before, count)
                mCloseIcon.visibility = if (s == null || s.isEmpty()) View.INVISIBLE
                else View.VISIBLE
            }
        })

        mCloseIcon.setOnClickListener {
            // Clearing fires onTextChanged, which sets the icon INVISIBLE; the next line then
            // changes it to GONE.
            mEditTextView.text.clear()
            mCloseIcon.visibility = View.GONE
        }
    }

    /** 搜索事件监听接口 */
    interface SearchEditViewListener {
        /** 输入框文本改变 */
        fun onEditTextChange(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int)
    }
}
