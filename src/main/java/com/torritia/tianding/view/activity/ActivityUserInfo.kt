/*
 * Builds the logged-in user's profile screen from the current value of mAppViewModel.mIsLogin,
 * read once in initView. Glide loads the avatar URL twice: blurred and center-cropped into the
 * header background, and unchanged into a circular avatar, with drawable fallbacks for both. Login
 * data supplies the nickname and gender line, and attest data fills the labelled rows for phone,
 * ID card, bank, user type, id, verification, address and registration time. Nothing observes
 * later changes, so the screen shows the state at creation.
 */
package com.torritia.tianding.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.gyf.immersionbar.ImmersionBar
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.app.utils.svgUtils.GlideApp
import com.torritia.tianding.base.BaseActivity

import de.hdodenhof.circleimageview.CircleImageView

import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation

class ActivityUserInfo : BaseActivity() {

    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context): Intent = Intent(context, ActivityUserInfo::class.java)
    }

    override fun initView() {
        // Resets earlier bar settings, lets content draw under the status bar and switches the
        // status bar to dark icons.
        ImmersionBar.with(this).reset().fitsSystemWindows(false).statusBarDarkFont(true).init()
        val back = findViewById<ImageView>(R.id.Activity_UserInfo_Back)
        back.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated taps within 800 ms
            if (currentTimeMillis - back.getLastClickTime() > 800L || back is Checkable) {
                // The last-click time is stored per view, so the 800 ms window is measured from
                // the last accepted tap.
                back.setLastClickTime(currentTimeMillis)
                this.finish()
            }
        }
        // The same avatar URL is center-cropped and then blurred with radius 30 and sampling 5, as
        // a header backdrop.
        GlideApp.with(this).load(mAppViewModel.mIsLogin.value?.mLoginData?.let {
            it.avatarUrl
        })
            .transform(
                MultiTransformation(
                    CenterCrop(),
                    BlurTransformation(30, 5),
                    ColorFilterTransformation(Color.parseColor("#00ffffff"))
                )
            )
            .placeholder(R.drawable.drawable_mine_head_background)
            .error(R.drawable.drawable_mine_head_background)
            .into(findViewById<ImageView>(R.id.Activity_UserInfo_HeadLayout))
        GlideApp.with(this)
            .load(mAppViewModel.mIsLogin.value?.mLoginData?.let {
                it.avatarUrl
            })
            .placeholder(R.drawable.ic_svg_avatar)
            .error(R.drawable.ic_svg_avatar)
            .into(findViewById<CircleImageView>(R.id.Activity_UserInfo_Avatar))


        // Gender 0 shows only the nickname; for example, gender 2 yields the nickname, then " | ",
        // then the second label, because any nonzero value other than 1 picks that label.
        val builder = StringBuffer()
        mAppViewModel.mIsLogin.value?.apply {
            builder.append(this.mLoginData.nickName)
            if (this.mLoginData.gender != 0) {
                builder.append(" | ")
                builder.append(if (this.mLoginData.gender == 1) "男" else "女")
            }
        }
        findViewById<TextView>(R.id.Activity_UserInfo_Text).text = builder;
        val phoneS: String = "联系电话:  "+mAppViewModel.mIsLogin.value?.mAttestData?.mPhone
        findViewById<TextView>(R.id.textView6).text = phoneS;
        val nameS: String = "证件号码:  "+mAppViewModel.mIsLogin.value?.mAttestData?.mIDCard
        findViewById<TextView>(R.id.textView3).text = nameS;
        val roomS: String = "银行名称:  "+mAppViewModel.mIsLogin.value?.mAttestData?.mBank
        findViewById<TextView>(R.id.textView4).text = roomS;

        // Only types 1 to 5 set a label; any other value or a null record leaves the layout's own
        // text.
        if(mAppViewModel.mIsLogin.value?.mAttestData?.mType == 1){
            findViewById<TextView>(R.id.textView5).text = "用户类型:  驾驶员"
        }
        if(mAppViewModel.mIsLogin.value?.mAttestData?.mType == 2){
            findViewById<TextView>(R.id.textView5).text = "用户类型:  修理工"
        }
        if(mAppViewModel.mIsLogin.value?.mAttestData?.mType == 3){
            findViewById<TextView>(R.id.textView5).text = "用户类型:  修理厂"
        }
        if(mAppViewModel.mIsLogin.value?.mAttestData?.mType == 4){
            findViewById<TextView>(R.id.textView5).text = "用户类型:  合伙人"
        }
        if(mAppViewModel.mIsLogin.value?.mAttestData?.mType == 5){
            findViewById<TextView>(R.id.textView5).text = "用户类型:  物流企业"
        }
        // The id is followed by a fixed run of asterisks.
        val getIdS: String = "用户id:  "+mAppViewModel.mIsLogin.value?.mAttestData?.id+"*****"
        findViewById<TextView>(R.id.textView2).text = getIdS;

        // Only status 1 counts as verified; any other value, including null, shows the negative
        // label.
        val pss: String = "是否认证:  "+(if(mAppViewModel.mIsLogin.value?.mAttestData?.mStatus == 1) "已认证" else "否")
        findViewById<TextView>(R.id.textView7).text = pss;

        val factS: String = "注册地址:  "+mAppViewModel.mIsLogin.value?.mAttestData?.mAddress
        findViewById<TextView>(R.id.textView9).text = factS;

        // Keeps the first ten characters of the added-time string; a null time skips substring
        // through the safe call.
        val timeS: String = "注册时间:  "+mAppViewModel.mIsLogin.value?.mAttestData?.mAddTime?.substring(0, 10)
        findViewById<TextView>(R.id.textView8).text = timeS;
    }

    override fun getLayoutId(): Int = R.layout.activity_user_info
}
