/*
 * Builds an input row from a tip label, an edit box and a password eye icon, inflated straight
 * into this view. The type setter picks input type, length filters and icon visibility. Tapping
 * the icon toggles mShowPassword, which swaps both the eye image and the masking. Callers read the
 * entered text through getEditText or editText, and can drop focus with removeFocus.
 */
package com.torritia.tianding.view.widget

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.TintTypedArray
import androidx.constraintlayout.widget.ConstraintLayout

import com.torritia.tianding.R

class LoginAboutEditTextView : ConstraintLayout {

    private lateinit var mContext: Context

    private val mView: View by lazy {
        // Passing this as root attaches the inflated children to this view at once; mContext must
        // be set before the first access.
        LayoutInflater.from(mContext).inflate(R.layout.widget_login_about_edit_view, this)
    }

    private val mTips: TextView by lazy {
        mView.findViewById<TextView>(R.id.Widget_LoginAboutEditView_Tips)
    }

    private val mEdit: EditText by lazy {
        mView.findViewById<EditText>(R.id.Widget_LoginAboutEditView_Edit)
    }

    private val mPasswordIcon: ImageView by lazy {
        mView.findViewById<ImageView>(R.id.Widget_LoginAboutEditView_PasswordIcon)
    }
    //默认类型0：文本 1：数字 2：密码 3：身份证 5：手机号
    var mType:Int = 0
        set(value) {
            field = value

            // Values outside 0 to 5 only store the field. Each filters assignment replaces the
            // whole filter array. Type 3 installs a key listener accepting the digits and X
            // instead of setting inputType.
            when(field){
                0 ->{
                    mPasswordIcon.visibility = View.GONE
                    mEdit.inputType = InputType.TYPE_CLASS_TEXT
                }
                1 ->{
                    mPasswordIcon.visibility = View.GONE
                    mEdit.inputType = InputType.TYPE_CLASS_NUMBER
                }
                2 ->{
                    mPasswordIcon.visibility = View.VISIBLE
                    // The password type starts masked, matching the initial mShowPassword of
                    // false, and is capped at PASSWORD_MAX, 16 characters.
                    mEdit.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    mEdit.filters = arrayOf(InputFilter.LengthFilter(PASSWORD_MAX))
                }
                3 ->{
                    mPasswordIcon.visibility = View.GONE
                    mEdit.keyListener = DigitsKeyListener.getInstance("0123456789X")
                }
                4 ->{
                    mPasswordIcon.visibility = View.GONE
                    mEdit.inputType = InputType.TYPE_CLASS_TEXT
                }
                5 ->{
                    mPasswordIcon.visibility = View.GONE
                    mEdit.inputType = InputType.TYPE_CLASS_PHONE
                    // Phone input is limited to 11 characters.
                    mEdit.filters = arrayOf(InputFilter.LengthFilter(11))
                }
            }
        }

    var mHintText:String? = null
        set(value) {
            value?.let { it.length > 0 }
            field = value
            mEdit.hint = field
        }

    var mShowPassword:Boolean = false
        set(value) {
            field = value

            // Every toggle rewrites inputType; for example true switches to a visible password
            // with the open-eye image, and false restores masking with the closed-eye image.
            if(field){
                mPasswordIcon.setImageResource(R.drawable.ic_svg_eye_open)
                mEdit.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }else{
                mPasswordIcon.setImageResource(R.drawable.ic_svg_eye_close)
                mEdit.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
        }

    var mTipsText:String? = null
        set(value) {
            value?.let { it.length > 0 }

            field = value
            mTips.text = value
        }

    var mTipsSize:Int = 30
        set(size) {
            // -1 means no size was given in XML, so the layout's own tip size remains; other
            // values are pixels.
            if (size == -1) return
            field = size
            mTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        mContext = context

        if(attrs != null) {
            val ta = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.LoginAboutEditTextView, defStyleAttr, 0)
            // Attributes are read by position in R.styleable.LoginAboutEditTextView; type defaults
            // to 0 (plain text) and tip size to -1.
            mType = ta.getInt(3, 0)
            mTipsText = ta.getString(1)
            mHintText = ta.getString(0)
            mTipsSize = ta.getDimensionPixelSize(2, -1)
            ta.recycle()
        }

        // Registered even when attrs is null, so toggling also works for views built in code.
        mPasswordIcon.setOnClickListener {
            mShowPassword = !mShowPassword
        }
    }

    fun getEditText():String{
        // An empty field yields an empty string; otherwise the current text is copied into a
        // String.
        return if(mEdit.text.length > 0) mEdit.text.toString()
        else ""
    }
    /**
     * Exposes the same text as a property, with a fixed JVM getter name for Java callers.
     */
    val editText: String @JvmName("editText") get() = getEditText()

    fun removeFocus(){
        // Focus is cleared only when the edit box holds it.
        if(mEdit.hasFocus()){
            mEdit.clearFocus()
        }
    }

    companion object {
        const val PASSWORD_MIN = 8
        const val PASSWORD_MAX = 16
    }
}
