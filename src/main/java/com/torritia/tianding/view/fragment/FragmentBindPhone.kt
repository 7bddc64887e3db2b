/*
 * Shows a phone-binding form that collects a phone number and SMS code and submits them through
 * the shared ALoginViewModel. initView first registers the SMS observer, then wires four click
 * handlers that share the same repeat-click guard. Requesting a code calls sendSms, and when
 * mSendSmsLiveData emits, countdown disables the code button and relabels it each second until it
 * is enabled again. Entering fills mWeiUserInfo with the code and phone and hands it to
 * weixinLogin, while the back button only writes 0 into mSwitchFragmentLiveData for its observers
 * to act on.
 */
package com.torritia.tianding.view.fragment

import android.os.Bundle
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.coorchice.library.SuperTextView
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.SpanUtils
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.base.BaseFragment
import com.torritia.tianding.view.activity.ActivityWeb
import com.torritia.tianding.view.viewmodel.ALoginViewModel
import com.torritia.tianding.view.widget.LoginAboutEditTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.LinkedHashMap

class FragmentBindPhone: BaseFragment() {
    /**
     * Resolved lazily through the provider tied to mActivity, so the first access (in
     * initViewModel) creates or fetches it and every handler here then works on that same
     * instance.
     */
    private val mViewModel by lazy {
        getActivityViewModelProvider(mActivity).get(ALoginViewModel::class.java)
    }
    companion object {
        /**
         * Packs index into the arguments bundle under the key "Index".
         */
        fun newInstance(index: Int): FragmentBindPhone {
            val fragment = FragmentBindPhone();
            val bundle = Bundle()
            bundle.putInt("Index", index)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_bind_phone
    }

    override fun initView() {
        // Runs before any click handler is wired, so a send-SMS result can always start the
        // countdown.
        initViewModel()

        val rules = getView()!!.findViewById<TextView>(R.id.Fragment_BindPhone_Rules)
        // Only the trailing bracketed agreement title is colored, but the click handler on
        // rulesLast below makes the whole TextView open the agreement page.
        rules.text = SpanUtils(
            mActivity,
            "我已阅读并同意【用户使用和隐私政策协议】"
        )
            .last("【用户使用和隐私政策协议】")
            .textColor(R.color._FF_E3493D)

        // Each click handler ignores repeated clicks within 800 ms (unless the view is Checkable)

        //返回
        val back = getView()!!.findViewById<ImageView>(R.id.Back)
        back.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - back.getLastClickTime() > 800L || back is Checkable) {
                back.setLastClickTime(currentTimeMillis)
                // Writing 0 is the only effect of the back tap here; what 0 means is up to
                // whatever observes mSwitchFragmentLiveData.
                mViewModel.mSwitchFragmentLiveData.value = 0
            }
        }

        val rulesLast = getView()!!.findViewById<TextView>(R.id.Fragment_BindPhone_Rules)
        rulesLast.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - rulesLast.getLastClickTime() > 800L || rulesLast is Checkable) {
                rulesLast.setLastClickTime(currentTimeMillis)
                startActivity(
                    ActivityWeb.newIndexIntent(
                        mActivity,
                        "https://www.agreement.example/appdownload/UserAgreement.html"
                    )
                )
            }
        }

        //进入
        val BtnEnter = getView()!!.findViewById<SuperTextView>(R.id.Fragment_BindPhone_BtnEnter)
        BtnEnter.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - BtnEnter.getLastClickTime() > 800L || BtnEnter is Checkable) {
                BtnEnter.setLastClickTime(currentTimeMillis)
                // The phone is checked before the code, so with both fields empty only the phone
                // prompt appears.
                if (getView()!!.findViewById<LoginAboutEditTextView>(R.id.Phone).editText.isEmpty()) {
                    var toast = Toast.makeText(App.mApplication, "请输入手机号！", Toast.LENGTH_SHORT)
                    toast.show()
                } else if (getView()!!.findViewById<LoginAboutEditTextView>(R.id.VerifyEdit).editText.isEmpty()) {
                    var toast = Toast.makeText(App.mApplication, "请输入验证码", Toast.LENGTH_SHORT)
                    toast.show()
                } else {
                    // If mWeiUserInfo is null the tap does nothing; otherwise code and phone are
                    // copied into it, userInfo must be non-null or the !! throws, and the same
                    // object goes to weixinLogin with true.
                    mViewModel.mWeiUserInfo?.apply {
                        code = getView()!!.findViewById<LoginAboutEditTextView>(R.id.VerifyEdit).editText
                        userInfo!!.mPhone = getView()!!.findViewById<LoginAboutEditTextView>(R.id.Phone).editText
                        mViewModel.weixinLogin(this, true)
                    }
                }
            }
        }

        //获取验证码
        val getVerify = getView()!!.findViewById<TextView>(R.id.VerifyButton)
        getVerify.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - getVerify.getLastClickTime() > 800L || getVerify is Checkable) {
                getVerify.setLastClickTime(currentTimeMillis)
                if (getView()!!.findViewById<LoginAboutEditTextView>(R.id.Phone).editText.isEmpty()) {
                    var toast = Toast.makeText(App.mApplication, "请输入手机号！", Toast.LENGTH_SHORT)
                    toast.show()
                } else {
                    // The request holds a single mobile entry taken from the phone field; the
                    // countdown starts only when mSendSmsLiveData later emits, not on this tap.
                    var hashMap = LinkedHashMap<String, String>()
                    hashMap.put(
                        "mobile",
                        getView()!!.findViewById<LoginAboutEditTextView>(R.id.Phone).editText
                    )
                    mViewModel.sendSms(hashMap)
                }
            }
        }
    }

    private var isAccess = true

    private fun initViewModel() {
        // Bound to this fragment's lifecycle, and any emitted string, whatever its content, starts
        // a new countdown.
        mViewModel.mSendSmsLiveData.observe(this, Observer<String> {
            countdown()
        })
    }

    private fun countdown() {
        val getVerify = getView()!!.findViewById<TextView>(R.id.VerifyButton)
        // Disabled at once so further taps cannot send another request; the label keeps its old
        // text until the first tick one second later.
        getVerify.isEnabled = false
        lifecycleScope.launch {
            // it runs 0..60, so time goes 60, 59, ... 0: after 1 s the label shows 60 with the
            // seconds suffix, and after 61 s time is 0, the button is enabled again and gets its
            // original text back.
            repeat(61) {
                delay(1000L)
                withContext(Dispatchers.Main) {
                    val time = 60 - it
                    if (time == 0) {
                        // The lookups use safe calls so a tick skips its update when getView()
                        // returns null, since the coroutine is bound to lifecycleScope rather than
                        // to the view.
                        getView()?.findViewById<TextView>(R.id.VerifyButton)?.isEnabled = true
                        getView()?.findViewById<TextView>(R.id.VerifyButton)?.text = "获取验证码"
                    } else {
                        getView()?.findViewById<TextView>(R.id.VerifyButton)?.text = String.format("${time}秒")
                    }
                }
            }
        }
    }
}
