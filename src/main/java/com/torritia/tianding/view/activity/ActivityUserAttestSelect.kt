/*
 * Lets the user pick an identity type and then opens the attest flow for it. initView gives each
 * of the five option views a two-line spanned label and a debounced click that calls selectTab
 * with a type code (4, 1, 2, 3 or 5). selectTab stores the code in mSelectType and restyles all
 * five options through changeColor. onResume asks the view model for attest info, and the observer
 * then either shows the selection group or shows the verified group with a tip built from the
 * stored type. The Next and Edit buttons both start ActivityUserAttest with mSelectType and the
 * latest live data value, and differ only in the boolean they pass.
 */
package com.torritia.tianding.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.coorchice.library.SuperTextView
import com.gyf.immersionbar.ImmersionBar
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.SpanUtils
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.viewmodel.AAttestSelectViewModel
import com.torritia.tianding.view.widget.ToolbarView
import me.jessyan.autosize.utils.AutoSizeUtils
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ActivityUserAttestSelect : BaseActivity() {

    /**
     * The view model is resolved lazily, on its first access inside initViewModel during initView.
     */
    private val mViewModel: AAttestSelectViewModel by lazy { getViewModel() }

    /**
     * 当前选择的认证身份。
     */
    var mSelectType: Int = 4

    companion object {
        /**
         * The intent carries no extras, because this screen reads its state from the view model
         * and not from the launcher.
         */
        @JvmStatic
        fun newIndexIntent(context: Context): Intent = Intent(context, ActivityUserAttestSelect::class.java)
    }

    override fun initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.Color_White).statusBarDarkFont(true).init()

        // This registers the observer and the loading and error hooks before any data exists; the
        // fetch itself starts later, in onResume.
        initViewModel()

        findViewById<ToolbarView>(R.id.Activity_UserAttestSelect_Toolbar).setLeftClick { finish() }

        // 合伙人
        findViewById<SuperTextView>(R.id.Activity_UserAttestSelect_Partner)?.apply {
            // The argument to last() is the text after the newline in the full label, and size(24)
            // and textColor are chained onto that call.
            text = SpanUtils(this@ActivityUserAttestSelect,
                "\u6211\u662f\u5408\u4f19\u4eba\n\u643a\u624b\u5171\u8fdb\uff0c\u5408\u4f5c\u5171\u8d62")
                .last("\u643a\u624b\u5171\u8fdb\uff0c\u5408\u4f5c\u5171\u8d62")
                .size(24)
                .textColor(R.color._FF_464646)

            singleClick {
                // Code 4 matches the initial value of mSelectType, so the partner type is passed
                // on if the user taps nothing.
                selectTab(it, 4)
            }
        }
        // 司机
        findViewById<SuperTextView>(R.id.Activity_UserAttestSelect_Driver)?.apply {
            text = SpanUtils(this@ActivityUserAttestSelect,
                "\u6211\u662f\u9a7e\u9a76\u5458\n\u505a\u4e2d\u56fd\u597d\u53f8\u673a\uff0c\u6210\u5c31\u4e2d\u56fd\u4e4b\u7f8e")
                .last("\u505a\u4e2d\u56fd\u597d\u53f8\u673a\uff0c\u6210\u5c31\u4e2d\u56fd\u4e4b\u7f8e")
                .size(24)
                .textColor(R.color._FF_464646)

            // 绑定选择事件
            singleClick {
                selectTab(it, 1)
            }
        }
        // 修理工
        findViewById<SuperTextView>(R.id.Activity_UserAttestSelect_Repairman)?.apply {
            text = SpanUtils(this@ActivityUserAttestSelect,
                "\u6211\u662f\u4fee\u7406\u5de5\n\u4e13\u4e1a\u5bf9\u8f66\uff0c\u8bda\u4fe1\u5f85\u4eba")
                .last("\u4e13\u4e1a\u5bf9\u8f66\uff0c\u8bda\u4fe1\u5f85\u4eba")
                .size(24)
                .textColor(R.color._FF_464646)

            // 绑定点击事件
            singleClick {
                selectTab(it, 2)
            }
        }
        // 修理厂
        findViewById<SuperTextView>(R.id.Activity_UserAttestSelect_Repair)?.apply {
            text = SpanUtils(this@ActivityUserAttestSelect,
                "\u6211\u662f\u4fee\u7406\u5382\n\u4e13\u4e1a\u7684\u6c7d\u4fee\uff0c\u4f18\u8d28\u7684\u670d\u52a1")
                .last("\u4e13\u4e1a\u7684\u6c7d\u4fee\uff0c\u4f18\u8d28\u7684\u670d\u52a1")
                .size(24)
                .textColor(R.color._FF_464646)

            // 绑定点击事件
            singleClick {
                selectTab(it, 3)
            }
        }
        // 物流
        findViewById<SuperTextView>(R.id.Activity_UserAttestSelect_Logistics)?.apply {
            text = SpanUtils(this@ActivityUserAttestSelect,
                "\u6211\u662f\u7269\u6d41\u516c\u53f8\n\u8d27\u901a\u5929\u4e0b,\u4fe1\u6ee1\u56db\u65b9")
                .last("\u8d27\u901a\u5929\u4e0b,\u4fe1\u6ee1\u56db\u65b9")
                .size(24)

            // 绑定点击事件
            singleClick {
                selectTab(it, 5)
            }
        }
        // 下一步
        findViewById<SuperTextView>(R.id.Activity_UserAttestSelect_Next).apply {
            // 绑定点击事件
            singleClick {
                // The live data value is null if the fetch has not finished yet, and it is passed
                // on unchanged; true is the flag that sets this path apart from the edit button.
                startActivity(ActivityUserAttest.newIndexIntent(this@ActivityUserAttestSelect, mSelectType,
                    mViewModel.mAttestInfoLiveData.value, true))
            }
        }
        // 编辑我的认证
        findViewById<SuperTextView>(R.id.Activity_UserAttestSelect_EditAttest).apply {
            // 绑定点击事件
            singleClick {
                // This is the same launch as Next but with false, and it uses the type the
                // observer copied from the server data into mSelectType.
                startActivity(ActivityUserAttest.newIndexIntent(this@ActivityUserAttestSelect, mSelectType,
                    mViewModel.mAttestInfoLiveData.value, false))
            }
        }
    }

    /**
     * 防止重复点击，间隔时间内只响应一次（可勾选的View不受限制）。
     */
    private inline fun <T : View> T.singleClick(time: Long = 800L, crossinline block: (T) -> Unit) {
        // The block is crossinline because it runs inside this listener lambda and not in the
        // inline body itself.
        setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // The last click time is stored per view and is updated only for accepted clicks.
            // Example with time 800: a click at 1000 is accepted, a click at 1500 is dropped
            // because 500 is not above 800, and a click at 1900 is accepted because 900 is above
            // 800. Checkable views skip the interval check.
            if (currentTimeMillis - getLastClickTime(this) > time || this is Checkable) {
                setLastClickTime(this, currentTimeMillis)
                block(this)
            }
        }
    }

    /**
     * 初始化ViewModel。
     */
    private fun initViewModel() {
        // 订阅认证信息回调
        mViewModel.mAttestInfoLiveData.observe(this, Observer {
            // 如果没有认证信息
            if (it == null || it.mType == null || it.mType == 0) {
                // A null info object, a null mType or an mType of 0 all count as not yet attested,
                // so the selection UI is shown.
                findViewById<Group>(R.id.Activity_UserAttestSelect_SelectGroup).visibility = View.VISIBLE
                findViewById<Group>(R.id.Activity_UserAttestSelect_VerifiedGroup).visibility = View.GONE
            }
            else {
                findViewById<Group>(R.id.Activity_UserAttestSelect_SelectGroup).visibility = View.GONE
                findViewById<Group>(R.id.Activity_UserAttestSelect_VerifiedGroup).visibility = View.VISIBLE

                // 拼接一下显示的字符串
                val attestTypeString = when (it.mType) {
                    // These are the same codes that selectTab receives, so this label matches the
                    // option that was tapped for that type; any other code gives an empty suffix.
                    5 -> "\u7269\u6d41\u516c\u53f8"
                    4 -> "\u5408\u4f19\u4eba"
                    1 -> "\u9a7e\u9a76\u5458"
                    3 -> "\u4fee\u7406\u5382"
                    2 -> "\u4fee\u7406\u5de5"
                    else -> ""
                }

                // 记录当前认证类型
                mSelectType = it.mType ?: 4

                // 记录显示的字符串
                val viewString = (if (it.mStatus == 0 || it.mStatus == null) {
                    "\u7f16\u8f91\u8ba4\u8bc1"
                }
                else {
                    "\u5347\u7ea7\u8ba4\u8bc1"
                }) + attestTypeString

                // 显示认证
                findViewById<TextView>(R.id.Activity_UserAttestSelect_VerifiedTips).text = String.format(viewString)
            }
        })

        // 初始化Loading
        initLoading(mViewModel.apiLoading)

        // 初始化各种异常
        initError(mViewModel.apiException)
    }

    /**
     * The info is fetched again on every resume, so the groups and the tip refresh when the user
     * comes back from ActivityUserAttest.
     */
    override fun onResume() {
        super.onResume()

        // 开始获取认证信息
        mViewModel.getAttestInfo()
    }

    /**
     * 切换选择的时候。
     *
     * @param superTextView 代表当前选中的view。
     * @param selectFlag 表示当前需要选中的标旗。
     */
    fun selectTab(superTextView: SuperTextView, selectFlag: Int) {
        // 将当前选择的认证类型记录一下
        mSelectType = selectFlag

        // 获取当前View，自动选择颜色
        changeColor(findViewById(R.id.Activity_UserAttestSelect_Partner), superTextView ===
            findViewById<SuperTextView>(R.id.Activity_UserAttestSelect_Partner))

        // Each call compares the tapped view by reference with one option, so only the tapped
        // option gets true and the other four are reset.
        changeColor(findViewById(R.id.Activity_UserAttestSelect_Driver), superTextView ===
            findViewById<SuperTextView>(R.id.Activity_UserAttestSelect_Driver))

        changeColor(findViewById(R.id.Activity_UserAttestSelect_Repairman), superTextView ===
            findViewById<SuperTextView>(R.id.Activity_UserAttestSelect_Repairman))

        changeColor(findViewById(R.id.Activity_UserAttestSelect_Repair),
            superTextView === findViewById<SuperTextView>(R.id.Activity_UserAttestSelect_Repair))

        changeColor(findViewById(R.id.Activity_UserAttestSelect_Logistics), superTextView ===
            findViewById<SuperTextView>(R.id.Activity_UserAttestSelect_Logistics))
    }

    /**
     * 动态修改View的被选中颜色。
     *
     * @param superTextView 目标TextView。
     * @param selectFlag 需要显示的标旗。
     */
    private fun changeColor(superTextView: SuperTextView, selectFlag: Boolean) {
        // 如果是被选中
        if (selectFlag) {
            // The selected style is a border of 1 mm converted to pixels by AutoSizeUtils, plus
            // the checked radio drawable.
            superTextView.setStrokeWidth(AutoSizeUtils.mm2px(this, 1f).toFloat())
            superTextView.setDrawable(ContextCompat.getDrawable(this, R.drawable.ic_svg_radio_select))
        }
        // 如果是不需要被选中的
        else {
            // A stroke width of zero removes the border, so only the unchecked drawable sets this
            // option apart.
            superTextView.setStrokeWidth(0f)
            superTextView.setDrawable(ContextCompat.getDrawable(this, R.drawable.ic_svg_radio_select_no))
        }
    }

    /**
     * Every findViewById call above looks up its ID in this layout.
     */
    override fun getLayoutId(): Int = R.layout.activity_user_attest_select
}
