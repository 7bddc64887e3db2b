/*
 * A labelled input row that inflates a layout into itself and reaches its tips label, edit field
 * and icon through lazy lookups. Each styling property has a setter that stores the value and
 * pushes it into the matching child view. init reads the XML attributes and assigns them through
 * those same setters, so setup from XML and from code follows one path. mContext must be set
 * before any child is touched, since the lazy inflation reads it; property initializers write
 * backing fields directly, so no setter runs before init.
 */
package com.torritia.tianding.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.TintTypedArray
import androidx.core.content.ContextCompat

import com.torritia.tianding.R
import com.torritia.tianding.app.utils.SpanUtils

/**
 * 可编辑的TextView
 */
class EditShowView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet?, defStyle: Int
) : LinearLayout(context, attributeSet, defStyle) {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    private lateinit var mContext: Context

    /**
     * inflate with a non-null root attaches the layout to this view and returns that root, so
     * mView is this layout and the lookups below search its new children.
     */
    private val mView: View by lazy {
        LayoutInflater.from(mContext).inflate(R.layout.widget_edit_show_view, this)
    }
    private val mTipsTextView: TextView by lazy {
        mView.findViewById(R.id.Widget_EditShowView_Tips)
    }
    private val mEditTextView: EditText by lazy {
        mView.findViewById(R.id.Widget_EditShowView_Edit)
    }
    private val mIconImageView: ImageView by lazy {
        mView.findViewById(R.id.Widget_EditShowView_Icon)
    }

    /**编辑框的类型 默认0*/
    var mEditType = 0
        set(value) {
            field = value
            // Values other than 0, 1 and 2 leave the input type unchanged. Type 1 replaces all
            // filters with an 11-character limit; because init sets mEditLength after this, an
            // attribute length of 20 replaces that filter with a 20-character one.
            when (value) {
                0 -> mEditTextView.inputType = InputType.TYPE_CLASS_TEXT
                1 -> {
                    mEditTextView.inputType = InputType.TYPE_CLASS_PHONE
                    mEditTextView.filters = arrayOf<InputFilter>(LengthFilter(11))
                }
                2 -> mEditTextView.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            }
        }

    /**编辑框的图标 */
    var mIconImage: Drawable? = null
        set(value) {
            field = value
            // A null drawable collapses the icon with GONE, so it takes no space.
            if (value != null) {
                mIconImageView.visibility = View.VISIBLE
                mIconImageView.setImageDrawable(value)
            } else {
                mIconImageView.visibility = View.GONE
            }
        }

    /**是否必填 true 必填 false不是*/
    var isMust = false

    /**提示文字*/
    @set:JvmName("mTipsText")
    var mTipsText: String? = "提示"
        set(value) {
            field = value
            setIsMust(isMust)
        }

    /**提示文字的大小*/
    var mTipsTextSize = 26
        set(value) {
            // -1 is the default init passes when the attribute is missing; it is ignored, so the
            // label keeps the size from the layout. The value is taken as raw pixels, matching
            // getDimensionPixelSize.
            if (value != -1) {
                field = value
                mTipsTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value.toFloat())
            }

        }

    /**提示文字的颜色*/
    var mTipsTextColor = R.color._FF_222222
        set(value) {
            if (value != 0) {
                field = value
                mTipsTextView.setTextColor(value)
            }
        }

    /**编辑栏提示文字*/
    @set:JvmName("mHintText")
    var mHintText: String? = "提示"
        set(value) {
            field = value
            mEditTextView.hint = field
        }

    /**编辑框字体大小*/
    var mEditTextSize = 26
        set(value) {
            if (value != -1) {
                field = value
                mEditTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value.toFloat())
            }
        }
    /**编辑框字的颜色*/
    var mEditTextColor = R.color._FF_222222
        set(value) {
            if (value != 0) {
                field = value
                mEditTextView.setTextColor(value)
            }
        }

    /**editText 可输入的行数*/
    var mEditLines = 1

    /**editText 输入的长度*/
    var mEditLength = -1
        set(value) {
            // -1 means no change to the limit. Any other value replaces every existing filter,
            // including the phone type's 11-character one.
            if (value != -1) {
                field = value
                mEditTextView.filters = arrayOf<InputFilter>(LengthFilter(field))
            }
        }

    /**回调监听*/
    private var mListener: EditShowViewListener? = null

    init {
        init(context, attributeSet, defStyle)
    }

    @SuppressLint("CustomViewStyleable")
    fun init(context: Context, attributeSet: AttributeSet?, i: Int) {
        mContext = context
        // With no attributes, as when the view is built from code, nothing below runs: no
        // TextWatcher is added and mEditLines is never applied, so setListener only has effect on
        // views inflated with attributes.
        attributeSet?.let {
            val obtainStyledAttributes: TintTypedArray = TintTypedArray.obtainStyledAttributes(
                context,
                attributeSet,
                R.styleable.EditShowView,
                i,
                0
            )
            //是否必填
            isMust = obtainStyledAttributes.getBoolean(R.styleable.EditShowView_mIsMust, false)

            //提示文字
            mTipsText = obtainStyledAttributes.getString(R.styleable.EditShowView_mTipsText)
            mTipsTextSize =
                obtainStyledAttributes.getDimensionPixelSize(R.styleable.EditShowView_mTipsTextSize, -1)
            mTipsTextColor = obtainStyledAttributes.getColor(
                R.styleable.EditShowView_mTipsTextColor,
                ContextCompat.getColor(context, R.color._FF_222222)
            )

            //编辑栏提示文字
            mHintText = obtainStyledAttributes.getString(R.styleable.EditShowView_mHintText)

            //编辑栏文字
            mEditTextSize =
                obtainStyledAttributes.getDimensionPixelSize(R.styleable.EditShowView_mEditTextSize, -1)
            mEditTextColor = obtainStyledAttributes.getColor(
                R.styleable.EditShowView_mEditTextColor,
                ContextCompat.getColor(context, R.color._FF_222222)
            )

            //图标
            mIconImage = obtainStyledAttributes.getDrawable(R.styleable.EditShowView_mIconImage)

            //文字最大行数
            mEditLines = obtainStyledAttributes.getInt(R.styleable.EditShowView_mEditLines, 1)
            mEditType = obtainStyledAttributes.getInt(R.styleable.EditShowView_mEditType, 0)
            //文字最大长度
            mEditLength = obtainStyledAttributes.getInt(R.styleable.EditShowView_mEditLength, -1)

            //处理赋值
            setIsMust(isMust)

            //设置监听
            mEditTextView.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // mListener is read at each change, so a listener set after construction still
                    // receives events.
                    mListener?.run { onEditTextChange(s, start, before, count) }
                }

                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            })

            // mEditLines has no setter and is applied only here: setLines fixes the height to that
            // many lines, and a value of 1 also switches to single-line input.
            mEditTextView.setLines(mEditLines)
            mEditTextView.maxLines = mEditLines
            mEditTextView.isSingleLine = mEditLines == 1


            //回收TypedArray
            obtainStyledAttributes.recycle()
        }
    }

    /**
     * Renders the label but does not store b into isMust. True appends '*' ("姓名" becomes "姓名*")
     * and asks SpanUtils to color the last '*' with _FF_E3493D; false strips every '*', including
     * any in the tips text itself.
     */
    fun setIsMust(b: Boolean) {
        if (b) {
            val text: CharSequence = "$mTipsText*"
            mTipsTextView.setText(SpanUtils(mContext, text)
                .last("*").textColor(R.color._FF_E3493D))
        } else {
            mTipsTextView.text = mTipsText?.replace("*", "")
        }
    }

    /**获取编辑栏的内容*/
    fun getEditString(): String {
        return mEditTextView.text.toString()
    }

    /**设置编辑栏的内容*/
    fun setEditString(s: CharSequence?) {
        mEditTextView.setText(s)
    }

    /**编辑栏的内容 (属性写法)*/
    var editString: String
        /**
         * Both accessors are renamed on the JVM because the generated getEditString would clash
         * with the explicit getEditString() above.
         */
        @JvmName("editString") get() = getEditString()
        @JvmName("editString") set(value) = setEditString(value)

    fun setMTipsText(s: String?) { mTipsText = s }
    fun setMHintText(s: String?) { mHintText = s }

    @SuppressLint("ResourceType")
    fun setEditEnabled(b: Boolean) {
        mEditTextView.isEnabled = b
    }

    fun setListener(listener: EditShowViewListener){
        mListener = listener
    }

    fun clearEdit(){
        mEditTextView.text.clear()
    }

    /**隐藏的view 设置监听*/
    fun setOnClick(listener: OnClickListener) {
        // Makes the layout's Widget_EditShowView_View visible and gives it the listener; a later
        // call replaces the earlier listener.
        findViewById<View>(R.id.Widget_EditShowView_View).also {
            it.visibility = View.VISIBLE
            findViewById<View>(R.id.Widget_EditShowView_View).setOnClickListener(listener)
        }
    }

    fun removeFocus(){
        if (mEditTextView.hasFocus()) mEditTextView.clearFocus()
    }

    interface EditShowViewListener {
        fun onEditTextChange(s: CharSequence?, start: Int, before: Int, count: Int)
    }
}
