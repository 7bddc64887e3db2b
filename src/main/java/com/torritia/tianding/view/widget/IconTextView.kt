/*
 * Combines an icon and a text label into one compound view by inflating a child layout and adding
 * it inside this ConstraintLayout. Each property setter stores its value and immediately pushes it
 * onto the inflated child views, which are looked up lazily on first access. All three
 * constructors lead into init. init must assign the context before anything touches the lazy
 * views. It then attaches the inflated layout and applies styleable attributes in a fixed order,
 * so setters that read other properties see values that are already set.
 */
package com.torritia.tianding.view.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.TintTypedArray
import androidx.constraintlayout.widget.ConstraintLayout

import com.torritia.tianding.R
import com.torritia.tianding.app.utils.setViewMargin

class IconTextView : ConstraintLayout {
    private lateinit var mContext: Context

    /**
     * Direction 0 shows only the left icon and 1 shows only the right icon; any other value hides
     * both.
     */
    var mDirection:Int = 0
        set(value) {
            field = value

            mIconLeft.visibility = if(field == 0)  View.VISIBLE else View.GONE
            mIconRight.visibility = if(field == 1) View.VISIBLE else View.GONE
        }

    /**
     * A null drawable is stored but leaves both image views showing their previous image. A
     * non-null one goes to both sides, so changing direction later needs no reassignment.
     */
    @set:JvmName("mIcon")
    var mIcon:Drawable? = null
        set(value) {
            field = value
            if(field != null){
                mIconLeft.setImageDrawable(value)
                mIconRight.setImageDrawable(value)
            }
        }

    var mImageSize:Int = 0
        set(value) {
            // Zero is ignored so the layout's own icon size stays; any other value makes both
            // icons a square of that many pixels, for example 48 gives 48 by 48.
            if(value == 0) return
            field = value

            val leftparams = mIconLeft.layoutParams as ConstraintLayout.LayoutParams
            leftparams.width = field
            leftparams.height = field
            mIconLeft.layoutParams = leftparams

            val rightparams = mIconRight.layoutParams as ConstraintLayout.LayoutParams
            rightparams.width = field
            rightparams.height = field
            mIconRight.layoutParams = rightparams
        }

    var mMargin:Int = 0
        set(value) {
            field = value
            // The target is chosen from mDirection at the moment of assignment, so direction must
            // be set first for the margin to land on the right view; init keeps that order.
            val view = if(mDirection == 0 ) mTitle else mIconRight
            setViewMargin(view, mContext, field, 0, 0, 0)
        }

    var mTitleText:String? = "内容"
        set(value) {
            value?.let { it.length > 0 }

            field = value

            mTitle.text = value
        }

    var mTextSize:Int = 20
        set(value) {
            // -1 stands for no size given and keeps the current title size; other values are
            // applied as raw pixels.
            if(value == -1) return

            field = value
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, field.toFloat())
        }

    @set:JvmName("mTextColor")
    var mTextColor:Int = Color.parseColor("#999999")
        set(value) {
            field = value

            mTitle.setTextColor(field)
        }

    fun setMIcon(d: Drawable?) { mIcon = d }
    fun setMTextColor(c: Int) { mTextColor = c }

    var mMaxLength:Int = -1
        set(value) {
            field = value

            // -1 leaves the title's maxEms untouched; any other value caps the title width in ems,
            // for example 12 by default from init.
            if(value != -1){
                mTitle.maxEms = value
            }
        }

    /**
     * Inflated without a parent, so init supplies wrap_content params when adding it. First access
     * throws if mContext has not been assigned yet.
     */
    private val mView: View by lazy {
        LayoutInflater.from(mContext).inflate(R.layout.widget_icon_textview, null)
    }

    private val mIconLeft: ImageView by lazy {
        mView.findViewById<ImageView>(R.id.Widget_IconTextView_Icon_Left)
    }

    private val mIconRight: ImageView by lazy {
        mView.findViewById<ImageView>(R.id.Widget_IconTextView_Icon_Right)
    }

    private val mTitle: TextView by lazy {
        mView.findViewById<TextView>(R.id.Widget_IconTextView_Title)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        init(context, attrs, defStyleAttr)
    }

    fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        mContext = context

        val layoutParams =  ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        addView(mView, layoutParams)

        if(attrs != null) {
            // Attributes are read by position in R.styleable.IconTextView. Defaults: direction 0,
            // margin 10 px, max length 12, and text size -1, which the setter skips. Direction
            // comes before margin because the margin setter depends on it.
            val ta = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.IconTextView, defStyleAttr, 0)
            mDirection = ta.getInt(0, 0)
            mIcon = ta.getDrawable(1)
            mTitleText = ta.getString(3)
            mTextColor = ta.getColor(4,  Color.parseColor("#999999"))
            mTextSize = ta.getDimensionPixelSize(7, -1)
            mMargin = ta.getDimensionPixelOffset(6, 10)
            mMaxLength = ta.getInteger(5, 12)
            mImageSize = ta.getDimensionPixelOffset(2, 0)
            // The typed array is recycled once every value has been copied into the properties.
            ta.recycle()
        }
    }
}
