/*
 * Shows one overdraft record passed in through an Intent and lets the user refresh it, open a
 * payment QR image, delete it or confirm payment. initView reads the "ImageUrl" and "data" extras,
 * renders them through initData, wires the toolbar and the three buttons, then initViewModel
 * subscribes to the view model's LiveData. Each non-null record from mResponseCreateOverdraft
 * replaces mData and runs initData again, while a "成功" reply to delete or confirm sets result 988
 * and closes the screen. mData is the shared state that initData and every click handler read, and
 * newIndexIntent writes the extras under the same keys initView reads.
 */
package com.torritia.tianding.view.activity.business.repair

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.ImageViewerPopupView
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.GlideEngine
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.response.ResponseCreateOverdraft
import com.torritia.tianding.view.adapter.AdapterImageShow
import com.torritia.tianding.view.adapter.AdapterRecord
import com.torritia.tianding.view.viewmodel.AOverdraftDetailViewModel
import com.torritia.tianding.view.widget.TipsShowView
import com.torritia.tianding.view.widget.ToolbarView
import com.torritia.tianding.view.widget.dialog.DialogShowPayQR

import org.koin.androidx.viewmodel.ext.android.viewModel

class ActivityRepairOverdraftDetail : BaseActivity() {

    private val mViewModel: AOverdraftDetailViewModel by viewModel()

    /**
     * Payment QR image address. It stays null unless the "ImageUrl" extra is present and
     * non-empty, and in initData its presence decides whether the QR button or the delete button
     * is offered for status 0.
     */
    private var ImageUrl: String? = null
    /**
     * Backing lists for the two adapters. The adapters are lazy, so their findViewById calls run
     * only when initData first touches them.
     */
    private val mDataVoice by lazy { arrayListOf<String>() }
    private val mDataImage by lazy { arrayListOf<String>() }
    private val mAdapterImage by lazy {
        AdapterImageShow<String>(this, mDataImage, false, findViewById(R.id.Item_OverdraftDetail_ImageDesc))
    }
    private val mAdapterVoice by lazy {
        AdapterRecord<String>(this, mDataVoice, false, findViewById(R.id.Item_OverdraftDetail_voice))
    }
    /**
     * Current record. Click handlers read id and arrearsId from it at click time, so after a
     * refresh they act on the newest record.
     */
    var mData: ResponseCreateOverdraft? = null


    override fun getLayoutId(): Int = R.layout.activity_overdraft_detail
    override fun initView() {
        // Only a non-empty value is kept, so an empty extra leaves ImageUrl null.
        if (intent.getStringExtra("ImageUrl") != null && intent.getStringExtra("ImageUrl")!!.isNotEmpty()) {
            ImageUrl = intent.getStringExtra("ImageUrl")
        }
        // Without a "data" extra nothing is rendered, and refresh, delete and confirm all do
        // nothing because their id checks fail.
        mData = intent.getParcelableExtra("data")
        if (mData != null) {
            initData(mData!!)
        }
        findViewById<ToolbarView>(R.id.Activity_overdraftDetail_Toolbar).setLeftClick {
            finish()
        }
        findViewById<ToolbarView>(R.id.Activity_overdraftDetail_Toolbar).setRightClick {
            if (mData?.id != null) {
                // Refresh: the reply arrives through mResponseCreateOverdraft and re-renders the
                // screen.
                mViewModel.getoverdraftInfo("", mData?.id?.toLong()!!)
            }
        }
        // Observers are attached after the first render, which uses the Intent data rather than
        // the view model.
        initViewModel()

        findViewById<SuperTextView>(R.id.Activity_Overdraft_Button).setOnClickListener {
            // This checks isBlank, but initData checks isEmpty, so a whitespace-only URL shows the
            // button and a click on it opens nothing.
            if (ImageUrl != null && !ImageUrl!!.isBlank()) {
                XPopup.Builder(this).asCustom(DialogShowPayQR(this, ImageUrl!!)).show()
            }
        }
        //删除欠款记录
        findViewById<SuperTextView>(R.id.Activity_Overdraft_dell).let { view ->
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val nowTime = System.currentTimeMillis()
                    // Debounce: a click within 800 ms of the last accepted one on this view is
                    // dropped. For example, with the last click at 10 000 ms and this one at 10
                    // 500 ms the gap is 500, not over 800, so nothing happens. Checkable views
                    // skip the check.
                    if (nowTime - getLastClickTime(view) > 800 || view is Checkable) {
                        setLastClickTime(view, nowTime)
                        if (mData?.id != null) {
                            // The outcome is reported through mdeleteArrearsById.
                            mViewModel.deleteArrearsById("", mData?.id?.toLong()!!)
                        }

                    }
                }
            })
        }
        //确认已收款
        findViewById<SuperTextView>(R.id.Activity_Overdraft_confirmedPaid).let { view ->
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val nowTime = System.currentTimeMillis()
                    if (nowTime - getLastClickTime(view) > 800 || view is Checkable) {
                        setLastClickTime(view, nowTime)
                        // Confirmation is keyed by arrearsId, not by the id used for refresh and
                        // delete, and its outcome comes through mSuccessUpdateGo.
                        if (mData?.arrearsId != null) {
                            mViewModel.successUpdateGo(mData?.arrearsId!!)
                        }

                    }
                }
            })
        }

    }

    private fun initViewModel() {
        // A null record only shows the network-error toast, and the screen keeps showing the
        // previous mData.
        mViewModel.mResponseCreateOverdraft.observe(this, Observer { it ->
            if (it != null) {
                mData = it
                initData(it)
            } else {
                Toast.makeText(App.mApplication, "网络错误，请刷新重试！", Toast.LENGTH_SHORT).show()
            }
        })
        mViewModel.mdeleteArrearsById.observe(this, Observer { it ->
            if (it != null && "成功".equals(it)) {
                Toast.makeText(App.mApplication, "删除成功", Toast.LENGTH_SHORT).show()
                // Result code 988 tells the caller the record was changed before this screen
                // closes.
                setResult(988)
                finish()
            }
        })
        mViewModel.mSuccessUpdateGo.observe(this, Observer { it ->
            if (it != null && "成功".equals(it)) {
                Toast.makeText(App.mApplication, "确认成功", Toast.LENGTH_SHORT).show()
                setResult(988)
                finish()
            }
        })
        // Loading and error streams go to the BaseActivity helpers, which handle spinners and
        // failures for all three requests.
        this.initLoading(mViewModel.apiLoading)
        this.initError(mViewModel.apiException)
    }

    /**
     * The parameter shadows the field. Both callers assign the field first, so this.mData on the
     * next line and mData elsewhere refer to the same record.
     */
    private fun initData(mData: ResponseCreateOverdraft) {
        // First pass at the delete button, visible only for status 0. The role check at the end of
        // this method may hide it again.
        if (this.mData?.status != null && this.mData?.status == 0) {
            findViewById<SuperTextView>(R.id.Activity_Overdraft_dell).visibility = View.VISIBLE
        } else {
            findViewById<SuperTextView>(R.id.Activity_Overdraft_dell).visibility = View.GONE
        }
        findViewById<TextView>(R.id.Activity_OverdraftDetail_Tips).text = mData?.title
        findViewById<TextView>(R.id.Activity_OverdraftDetail_DescriptionTips).text = mData?.titleContent
        // A missing or empty creation date is shown as a single space.
        if (mData?.addDate == null || mData?.addDate!!.isEmpty()) {
            findViewById<TipsShowView>(R.id.Activity_OverdraftDetail_CreateTime).setMContentString(" ")
        } else {
            findViewById<TipsShowView>(R.id.Activity_OverdraftDetail_CreateTime).setMContentString(mData?.addDate)
        }

        // The repayment date falls back to repaymentTime when time is null or empty.
        if (mData?.time == null || mData?.time!!.isEmpty()) {
            findViewById<TipsShowView>(R.id.Activity_Repayment_date).setMContentString(mData?.repaymentTime)
        } else {
            findViewById<TipsShowView>(R.id.Activity_Repayment_date).setMContentString(mData?.time)
        }
        findViewById<TipsShowView>(R.id.Activity_OverdraftArrearsContent).setMContentString(mData?.arrearsContent)
        findViewById<TipsShowView>(R.id.Activity_OverdraftDetail_ItemTotal).setMContentString(mData?.price)
        findViewById<TipsShowView>(R.id.Activity_NikeName).setMContentString(mData?.toNikeName)
        findViewById<TipsShowView>(R.id.Activity_IdentityCard).setMContentString(mData?.toIdentityCard)
        findViewById<TipsShowView>(R.id.Activity_NikePhone).setMContentString(mData?.toNikePhone)

        // Image and voice rows are hidden entirely when their URL list is null or empty.
        if (mData?.pictuerUrl != null && mData?.pictuerUrl!!.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.Item_OverdraftDetail_ImageDesc).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.Item_OverdraftDetail_ImageDesc).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            // The listener is registered again on each render. The viewer opens at the tapped
            // position, receives a copy of mDataImage and loads images with GlideEngine.
            mAdapterImage.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    val imageView = mAdapterImage.getImageView(position)
                    if (imageView != null) {
                        XPopup.Builder(this@ActivityRepairOverdraftDetail).asImageViewer(imageView, position,
                                mDataImage.toList(), object : OnSrcViewUpdateListener {
                            // 作用是当Pager切换的时候，更新源View
                            override fun onSrcViewUpdate(popupView: ImageViewerPopupView, position: Int) {
                                // The row at the pager's adapter position, when attached, is used as
                                // the source view for the zoom animation.
                                val srcView = findViewById<RecyclerView>(R.id.Item_OverdraftDetail_ImageDesc).layoutManager?.findViewByPosition(position)?.findViewById<ImageView>(R.id.Item_Image_Image)
                                // When the pager reaches an image whose row is not laid out,
                                // findViewByPosition yields null and the previous source view
                                // stays in use.
                                if (srcView != null) {
                                    popupView.updateSrcView(srcView)
                                }
                            }
                        }, GlideEngine).show()
                    }
                }
            })
            findViewById<RecyclerView>(R.id.Item_OverdraftDetail_ImageDesc).adapter = mAdapterImage
            // The adapter data is replaced on every render, so a refresh drops the old images.
            mAdapterImage.replaceData(mData?.pictuerUrl!!)
        } else {
            findViewById<RecyclerView>(R.id.Item_OverdraftDetail_ImageDesc).visibility = View.GONE
        }

        if (mData?.voiceUrl != null && mData?.voiceUrl!!.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.Item_OverdraftDetail_voice).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.Item_OverdraftDetail_voice).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.Item_OverdraftDetail_voice).adapter = mAdapterVoice
            mAdapterVoice.replaceData(mData?.voiceUrl!!)
        } else {
            findViewById<RecyclerView>(R.id.Item_OverdraftDetail_voice).visibility = View.GONE
        }

        // Status text: 0 is awaiting scan confirmation, 1 is in arrears, 2 is settled. Any other
        // status leaves the label as it was.
        if (mData?.status != null && mData?.status == 0) {
            findViewById<SuperTextView>(R.id.Activity_OverdraftDetail_PayStatus).text = "待扫码确认"
        }
        if (mData?.status != null && mData?.status == 1) {
            findViewById<SuperTextView>(R.id.Activity_OverdraftDetail_PayStatus).text = "欠款中"
        }
        if (mData?.status != null && mData?.status == 2) {
            findViewById<SuperTextView>(R.id.Activity_OverdraftDetail_PayStatus).text = "已结清"
        }

        // Action buttons depend on the logged-in user's attest data, which must have mType 3 and
        // mStatus 1. Any other user sees none of the three. For status 0 with a QR URL, only the
        // QR button shows and the toolbar's right text is cleared. Without a URL, delete keeps the
        // visibility set above. Status 1 shows only confirm, and status 2 shows none.
        if (mAppViewModel.mIsLogin.value?.mAttestData?.mType != null && mAppViewModel.mIsLogin.value?.mAttestData?.mType == 3 && mAppViewModel.mIsLogin.value?.mAttestData?.mStatus == 1) {
            if (mData?.status == 0) {
                if (ImageUrl == null || ImageUrl!!.isEmpty()) {
                    findViewById<SuperTextView>(R.id.Activity_Overdraft_Button).visibility = View.GONE
                    findViewById<SuperTextView>(R.id.Activity_Overdraft_confirmedPaid).visibility = View.GONE
                } else {
                    findViewById<SuperTextView>(R.id.Activity_Overdraft_Button).visibility = View.VISIBLE
                    findViewById<SuperTextView>(R.id.Activity_Overdraft_dell).visibility = View.GONE
                    findViewById<SuperTextView>(R.id.Activity_Overdraft_confirmedPaid).visibility = View.GONE
                    // Only the label is cleared here. The refresh click handler set in initView
                    // stays attached.
                    findViewById<ToolbarView>(R.id.Activity_overdraftDetail_Toolbar).setMRightTextString("")
                }
            } else if (mData?.status == 1) {
                findViewById<SuperTextView>(R.id.Activity_Overdraft_dell).visibility = View.GONE
                findViewById<SuperTextView>(R.id.Activity_Overdraft_Button).visibility = View.GONE
                findViewById<SuperTextView>(R.id.Activity_Overdraft_confirmedPaid).visibility = View.VISIBLE

            } else if (mData?.status == 2) {
                findViewById<SuperTextView>(R.id.Activity_Overdraft_Button).visibility = View.GONE
                findViewById<SuperTextView>(R.id.Activity_Overdraft_dell).visibility = View.GONE
                findViewById<SuperTextView>(R.id.Activity_Overdraft_confirmedPaid).visibility = View.GONE
            }
        } else {
            findViewById<SuperTextView>(R.id.Activity_Overdraft_Button).visibility = View.GONE
            findViewById<SuperTextView>(R.id.Activity_Overdraft_dell).visibility = View.GONE
            findViewById<SuperTextView>(R.id.Activity_Overdraft_confirmedPaid).visibility = View.GONE
        }

    }

    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context, url: String?, data: ResponseCreateOverdraft): Intent {
            val intent = Intent(context, ActivityRepairOverdraftDetail::class.java)
            if (url != null) {
                intent.putExtra("ImageUrl", url)
            }
            intent.putExtra("data", data)
            return intent
        }
    }

}
