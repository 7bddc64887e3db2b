/*
 * Serves as a logistics menu screen. initView reads the logged-in user id, wires each button
 * through a throttled click helper to open another screen, and subscribes to the view model. The
 * QR button asks the view model for a code using the stored user id, and the observer set up in
 * initViewModel shows the reply in a popup dialog, or a toast if the reply is empty. Loading and
 * error LiveData from the same view model drive the progress indicator and error toasts, all bound
 * to this activity's lifecycle.
 */
package com.torritia.tianding.view.activity.business.logistics

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Checkable
import android.widget.Toast
import androidx.lifecycle.Observer
import com.coorchice.library.SuperTextView
import com.lxj.xpopup.XPopup
import com.torritia.tianding.BuildConfig
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.activity.business.ActivityInventoryListForRepairOrLogistics
import com.torritia.tianding.view.activity.business.ActivityReconciliation
import com.torritia.tianding.view.activity.business.inventory.ActivityInventoryHome
import com.torritia.tianding.view.viewmodel.ALogisticsViewModel
import com.torritia.tianding.view.widget.ToolbarView
import com.torritia.tianding.view.widget.dialog.DialogShowPayQR
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ActivityLogisticsMain : BaseActivity() {
    /**
     * Koin resolves this lazily, so the view model is first obtained when initViewModel or a click
     * handler touches it.
     */
    internal val mViewModel by lazy { getViewModel<ALogisticsViewModel>() }
    /**
     * Stays 0 when no login data exists, and that 0 is then sent with the QR request.
     */
    var mUserId :Long = 0


    override fun getLayoutId(): Int =R.layout.activity_logistics

    override fun initView() {
        // A null anywhere along the login chain falls back to 0.
        mUserId =(mAppViewModel.mIsLogin.value?.mLoginData?.userId) ?: 0
        findViewById<ToolbarView>(R.id.Activity_logistics_Toolbar).setLeftClick { finish() }
        findViewById<ToolbarView>(R.id.Activity_logistics_Toolbar).mRightTextString = ""
        findViewById<SuperTextView>(R.id.Activity_Logistics_Quota_List).singleClick {
            startActivity(ActivityLogisticsDriverList.newIndexIntent(this@ActivityLogisticsMain))
        }
        initViewModel()
        findViewById<SuperTextView>(R.id.Activity_Logistics_Bing).singleClick {
            // The reply comes back asynchronously through mGetQRCodeLiveData, which initViewModel
            // handles.
            mViewModel.getLogisticsQR(mUserId)
        }
        // 账目
        findViewById<SuperTextView>(R.id.Activity_Logistics_money).singleClick {
            startActivity(ActivityLogisticsQuotaList.newIndexIntent(this@ActivityLogisticsMain, null))
        }
        // 盘点
        findViewById<SuperTextView>(R.id.Activity_Logistics_inventory).singleClick {
            startActivity(ActivityInventoryListForRepairOrLogistics.newIndexIntent(this@ActivityLogisticsMain))
        }
        // 对账
        findViewById<SuperTextView>(R.id.Activity_Logistics_Reconciliation).singleClick {
            // The second argument, 1, is passed to ActivityReconciliation as given.
            startActivity(ActivityReconciliation.newIndexIntent(this@ActivityLogisticsMain,1))
        }
        // 盘点
        findViewById<SuperTextView>(R.id.activity_logistics).singleClick {
            startActivity(ActivityInventoryHome.newIndexIntent(this@ActivityLogisticsMain))
        }
        // 维保监管
        findViewById<SuperTextView>(R.id.MaintenanceSupervision).singleClick {
            startActivity(ActivityMaintenanceSupervision.newIndexIntent(this@ActivityLogisticsMain))
        }
        // Only opened in debug builds; release builds show a notice instead
        findViewById<SuperTextView>(R.id.priceCount).singleClick {
            // This compares the build type name, so any build type other than "debug" takes the
            // else branch.
            if(BuildConfig.BUILD_TYPE == "debug") {
                startActivity(ActivityPriceCount.newIndexIntent(this@ActivityLogisticsMain))
            }else{
                val msg = "即将上线"
                Toast.makeText(App.mApplication,msg,Toast.LENGTH_SHORT).apply {
                    show()
                }.show()
            }
        }

        // 批量授信
        findViewById<SuperTextView>(R.id.BatchCredit).singleClick {
            startActivity(ActivityBatchCredit.newIndexIntent(this@ActivityLogisticsMain))
        }
    }

    // Ignores repeated clicks within the given interval, except on checkable views
    private inline fun <T : View> T.singleClick(time: Long = 800, crossinline block: (T) -> Unit) {
        setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // With the default 800 ms, a click at 1000 ms after a stored 500 ms is dropped because
            // 500 is not greater than 800, while a click at 1400 ms passes. Checkable views always
            // pass, so toggles are not swallowed.
            if (currentTimeMillis - getLastClickTime() > time || this is Checkable) {
                // The time is stored before block runs, so a click arriving during or just after
                // block is measured from this click.
                setLastClickTime(currentTimeMillis)
                block(this)
            }
        }
    }

    private fun initViewModel() {
        mViewModel.mGetQRCodeLiveData.observe(this, Observer { str ->
            if(str.isNullOrEmpty()){
                val msg = "异常,请重试"
                Toast.makeText(App.mApplication,msg,Toast.LENGTH_SHORT).apply {
                    show()
                }.show()
                return@Observer
            }
            // XPopup hosts DialogShowPayQR, which receives the code string to display.
            XPopup.Builder(this@ActivityLogisticsMain)
                .asCustom(
                    DialogShowPayQR(
                        this@ActivityLogisticsMain,
                        str
                    )
                ).show()
        })

        mViewModel.apiLoading.observe(this,Observer{
            // The isShow flag on each emitted value chooses between showing and hiding the shared
            // loading indicator.
            if (it.isShow) showLoading()
            else hideLoading()
        })
        mViewModel.apiException.observe(this,Observer{
            // If the message is null, Kotlin's toString turns it into the text "null", which is
            // what the toast shows.
            val msg = it!!.error.message.toString()
            Toast.makeText(App.mApplication,msg,Toast.LENGTH_SHORT).apply {
                show()
            }.show()
        })

    }

    companion object{
        @JvmStatic
        fun newIndexIntent(context: Context): Intent =
            Intent(context, ActivityLogisticsMain::class.java)
    }

}
