/*
 * Shows a tips text and a content text with an optional icon on each side. Each visual setting is
 * a property whose setter writes the value straight onto the matching child view. Every
 * constructor leads into init, which stores the context and, when XML attributes exist, passes
 * each styled value through the same setters that code would use. The child views are lazy and
 * reach the layout through mView, so the first access to any of them inflates it; mContext must be
 * assigned before that, which init does first. When the view is built without attributes, nothing
 * is inflated until a property is first set.
 */
package com.torritia.tianding.view.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.TintTypedArray
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.torritia.tianding.R

/**
 * ===============================================
 *
 * Describe: 提示，左右文案+图标的控件
 *
 * ===============================================
 */
class TipsShowView : ConstraintLayout {
    private lateinit var mContext: Context

    /**
     * Inflating with this as root attaches the layout's views to this ConstraintLayout, and the
     * lazy delegate makes that happen at most once.
     */
    private val mView: View by lazy {
        LayoutInflater.from(mContext).inflate(R.layout.widget_tips_show_view, this)
    }

    private val mTipsText: TextView by lazy {
        mView.findViewById<TextView>(R.id.Widget_TipsShowView_Tips)
    }

    private val mContentText: TextView by lazy {
        mView.findViewById<TextView>(R.id.Widget_TipsShowView_Content)
    }

    private val mLeftIcon: ImageView by lazy {
        // Looks up through mView, so the layout is inflated into this view before the lookup.
        mView.findViewById<ImageView>(R.id.Widget_TipsShowView_LeftIcon)
    }

    private val mRightIcon: ImageView by lazy {
        mView.findViewById<ImageView>(R.id.Widget_TipsShowView_RightIcon)
    }

    /**
     * The constructors chain down to the three-argument one, so init runs once per instance
     * whichever constructor is used.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(
        context,
        attributeSet,
        0
    )

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        init(context, attributeSet, defStyleAttr)
    }

    /**
     * Reads styleable values by index and routes them through the property setters. The dimension
     * default is -1, so the size setters skip sizes the XML leaves out, while colors fall back to
     * a color resource instead.
     */
    fun init(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) {
        mContext = context
        attributeSet?.let {
            TintTypedArray.obtainStyledAttributes(
                context,
                it,
                R.styleable.TipsShowView,
                defStyleAttr,
                0
            ).let {
                mTipsString = it.getString(7)
                mTipsColor = it.getColor(
                    8,
                    ContextCompat.getColor(mContext, R.color._FF_222222)
                )
                mTipsSize = it.getDimensionPixelSize(9, -1)

                mContentString = it.getString(4)
                mContentColor = it.getColor(
                    5,
                    ContextCompat.getColor(mContext, R.color._FF_222222)
                )
                mContentSize = it.getDimensionPixelSize(6, -1)

                mLeftImage = it.getDrawable(0)
                mRightImage = it.getDrawable(2)
                mLeftImageSize = it.getDimensionPixelOffset(1, -1)
                mRightImageSize = it.getDimensionPixelSize(3, -1)
                // The array is recycled after the last read, so no getter may run on it after this
                // line.
                it.recycle()
            }
        }
    }

    /**
     * Renaming the JVM setter stops it clashing with the explicit setMTipsString below, which has
     * the same signature.
     */
    @set:JvmName("mTipsString")
    var mTipsString: String? = ""
        set(value) {
            value?.let {
                if (it.isNotEmpty()) Unit
            }
            // Null and empty strings are both stored and shown, so passing null clears the text.
            field = value
            mTipsText.text = value
        }

    var mTipsColor: Int = R.color.colorPrimary
        set(value) {
            // A color of 0 is ignored and the current color kept; the initializer above never
            // reaches the view, because initializers bypass the setter.
            if (value != 0) {
                field = value
                mTipsText.setTextColor(value)
            }
        }

    var mTipsSize: Int = 23
        set(value) {
            // Sizes are in pixels and -1 means unset: 36 makes the text 36px, while -1 leaves the
            // size from the layout.
            if (value != -1) {
                field = value
                mTipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, value.toFloat())
            }
        }

    @get:JvmName("mContentString") @set:JvmName("mContentString")
    var mContentString: CharSequence? = ""
        set(value) {
            value?.let {
                if (it.isNotEmpty()) Unit
            }
            field = value
            mContentText.text = value
        }

    /**
     * Java-style entry points that forward to the property setters whose JVM names were changed
     * above.
     */
    fun setMTipsString(s: String?) { mTipsString = s }
    fun setMContentString(s: CharSequence?) { mContentString = s }
    fun getMContentString(): CharSequence? = mContentString

    var mContentColor: Int = R.color.colorPrimary
        set(value) {
            if (value != 0) {
                field = value
                mContentText.setTextColor(value)
            }
        }

    var mContentSize: Int = 23
        set(value) {
            if (value != -1) {
                field = value
                mContentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, value.toFloat())
            }
        }

    var mLeftImage: Drawable? = null
        set(value) {
            field = value
            // A drawable shows the icon; null hides it with GONE, so it takes no space in the
            // constraint layout.
            value?.let {
                mLeftIcon.visibility = View.VISIBLE
                mLeftIcon.setImageDrawable(it)
            } ?: run {
                mLeftIcon.visibility = View.GONE
            }
        }

    var mRightImage: Drawable? = null
        set(value) {
            field = value
            value?.let {
                mRightIcon.visibility = View.VISIBLE
                mRightIcon.setImageDrawable(it)
            } ?: run {
                mRightIcon.visibility = View.GONE
            }
        }

    var mLeftImageSize: Int = 0
        set(value) {
            // Width and height get the same pixel value, e.g. 48 gives a 48x48 icon; -1 is
            // skipped.
            if (value != -1) {
                field = value
                (mLeftIcon.layoutParams as ConstraintLayout.LayoutParams)
                    .apply {
                        height = value
                        width = value
                        // Reassigning the params requests a new layout; changing width and height
                        // on the object alone would not.
                        mLeftIcon.layoutParams = this
                    }
            }
        }

    var mRightImageSize: Int = 0
        set(value) {
            if (value != -1) {
                // Same square sizing as the left icon, with -1 skipped.
                field = value
                (mRightIcon.layoutParams as ConstraintLayout.LayoutParams)
                    .apply {
                        height = value
                        width = value
                        mRightIcon.layoutParams = this
                    }
            }
        }

}
