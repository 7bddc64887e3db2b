/*
 * Runs one application form for five kinds of applicant (driver, repairman, repair shop, partner
 * and logistics company), chosen by the "AttestType" extra. initView reads the extras, fills
 * fields from a BeanAttest, hides the rows that don't apply to the chosen kind, wires up clicks
 * and then subscribes to AUserAttestViewModel. A photo travels openAlbum → EasyPhotos →
 * onActivityResult → uploadImage, and the uploaded value returns through uploadImageLiveData into
 * whichever slot mImageType names. On submit, uploadAttestData validates the input, copies it into
 * mAttestData and calls updateAttest. For a repair shop it calls updateRepairInfo instead, with a
 * shop record that was either fetched earlier or built on the spot.
 */
package com.torritia.tianding.view.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.model.LatLng
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.coorchice.library.SuperTextView
import com.gyf.immersionbar.ImmersionBar
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.kyleduo.switchbutton.SwitchButton
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.GlideEngine
import com.torritia.tianding.app.utils.SpanUtils
import com.torritia.tianding.app.utils.getPermission
import com.torritia.tianding.app.utils.singleClick
import com.torritia.tianding.app.utils.svgUtils.GlideApp
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.BeanAttest
import com.torritia.tianding.model.bean.BeanLocation
import com.torritia.tianding.model.bean.response.ResponseSaveRepairInfo
import com.torritia.tianding.model.bean.result.ResultRepairInfo
import com.torritia.tianding.model.bean.result.ResultRepairTypeData
import com.torritia.tianding.net.NetError
import com.torritia.tianding.view.adapter.AdapterImageShow
import com.torritia.tianding.view.viewmodel.AUserAttestViewModel
import com.torritia.tianding.view.widget.EditShowView
import com.torritia.tianding.view.widget.ToolbarView
import com.torritia.tianding.view.widget.popup.PopupRepairModelAndRange
import java.io.File
import java.util.regex.Pattern
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import me.jessyan.autosize.utils.AutoSizeUtils
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The activity is its own View.OnClickListener. Every view passed to singleClick(this) in
 * initClick ends up in onClick, which branches on the clicked view's id.
 */
class ActivityUserAttest : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * These kind codes travel in the "AttestType" extra. initView falls back to ATTEST_PARTNER
         * when the extra is absent, and uploadAttestData writes the same value into
         * mAttestData.mType.
         */
        const val ATTEST_DRIVER = 1       //驾驶员
        const val ATTEST_REPAIRMAN = 2    //修理工
        const val ATTEST_REPAIR = 3       //修理厂
        const val ATTEST_PARTNER = 4      //合伙人
        const val ATTEST_LOGISTICS = 5    //物流公司

        /**
         * Each image constant has two jobs. It is the request code that openAlbum passes to
         * EasyPhotos start(code), which is why onActivityResult filters on these values. It is
         * also the value stored in mImageType, which the upload observer switches on. They must
         * stay distinct from each other and from any other request code this activity uses.
         */
        const val IMAGE_ID_P = 0X4000
        const val IMAGE_ID_R = 0X4001
        const val IMAGE_LICENSE = 0X4002
        const val IMAGE_REPAIR = 0X4003
        const val IMAGE_DRIVER_LICENSE = 0X4004  /*驾驶证*/
        const val IMAGE_DRIVING_LICENSE = 0X4005  /*行驶证*/

        /**
         * 认证界面跳转
         * @param context Context
         * @param type Int
         * @param data BeanAttest           认证数据
         * @param isNew Boolean             是否为新资料
         * @return Intent
         */
        @JvmStatic
        fun newIndexIntent(context: Context, type: Int, data: BeanAttest?, isNew: Boolean?) =
            Intent(context, ActivityUserAttest::class.java).apply {
                // These keys must match the reads in initView. A null data or isNew is left out
                // entirely, so initView then skips initData and reads isNew as false.
                putExtra("AttestType", type)
                data?.let { putExtra("AttestData", it) }
                isNew?.let { putExtra("isNew", it) }
            }
    }

    /**
     * Only built in the ATTEST_REPAIR branch of initShowType. For every other kind it stays null,
     * and the safe-call show() in the click handlers and observers does nothing.
     */
    var mXPopup: BasePopupView? = null         //弹窗

    /**
     * Starts as accepted. Each tap on the pact icon flips it, and uploadAttestData refuses to
     * submit while it is false.
     */
    private var isAgreePact: Boolean = true            //是否同意相关协议
    /**
     * Set just before updateRepairInfo. It is true when the shop record was built locally because
     * none was fetched, and false when a fetched record was edited.
     */
    private var isSave: Boolean = false                //是否新建修理厂信息

    private var mType: Int = 0                         //认证类型

    /**
     * openAlbum writes this before the picker opens, and the uploadImageLiveData observer reads
     * it. An upload result therefore fills the slot of the most recently opened picker, because
     * the result itself carries no slot.
     */
    private var mImageType: Int = IMAGE_ID_P           //正在上传图片类型

    /*************************** 显示数据 *************************/
    private var mAttestData: BeanAttest? = null        //认证数据
    /**
     * Set either from the stored lat/lng in initData or from mLocationLiveData. Null means no
     * place was chosen: a repair-shop submit is then blocked, and for other kinds lat/lng are
     * simply not written.
     */
    private var mLocation: BeanLocation? = null        //设置的位置信息
    /**
     * Cached after the first successful getRepairType. While it is null, tapping the model or
     * range row starts a fetch instead of opening the popup.
     */
    private var mRepairTypeData: ResultRepairTypeData? = null  //修理类型数据
    /**
     * Filled by initRepairInfo from the fetched shop. If it is still null at submit time,
     * uploadAttestData builds a new record and sets isSave to true.
     */
    private var mRepairInfoData: ResponseSaveRepairInfo? = null    //待更新的维修厂信息

    /**
     * Each of these holds the value returned by an image upload, or the value prefilled from
     * mAttestData. The submit checks treat an empty string here as "not uploaded yet".
     */
    private var mIdPImage: String = ""                 //身份证正面照
    private var mIdRImage: String = ""                 //身份证反面照
    private var mLicenseImage: String = ""             //营业执照照片
    private var mDriverImage: String = ""              //驾驶证照片
    private var mDrivingImage: String = ""             //行驶证照片

    /**
     * Resolved through Koin on first use. That happens in initShowType for a repair shop
     * (getRepairInfo) and in initViewModel for every other kind.
     */
    private val mViewModel: AUserAttestViewModel by lazy {
        getViewModel()
    }                                                  //认证界面ViewModel

    /**
     * Backs the repair-shop image strip. It is the list handed to mAdapter, initRepairInfo refills
     * it in place, and uploadAttestData both checks its size and stores it in the shop record.
     */
    private val mImageList: MutableList<String> =
        ArrayList()                                    //上传的图片列表
    /**
     * Created lazily, so its RecyclerView lookup only runs when initShowType attaches it for
     * ATTEST_REPAIR or when an IMAGE_REPAIR upload arrives.
     */
    private val mAdapter: AdapterImageShow<String> by lazy {
        AdapterImageShow(
            this, mImageList,
            true, findViewById(R.id.Activity_UserAttest_Repair_Image_Recycler)
        )
    }

    /**
     * Built on first access by the RepairPopupFactory initializer. For a repair shop the first
     * access is XPopup asCustom in initShowType, and setData is called on it before every show.
     */
    private val mPopupRepairType: PopupRepairModelAndRange by lazy(RepairPopupFactory(this))  //维修厂选择工种和擅长维修范围

    /**
     * Both selection lists are public and lazily created. Within this class the only write to them
     * is the "0" entry uploadAttestData adds when a list is empty; they are then sent as the
     * shop's repair type and scope.
     */
    val mRepairModelSelect: MutableList<String> by lazy(RepairModelSelectFactory)  //选择的维修工种

    val mRepairRangeSelect: MutableList<String> by lazy(RepairRangeSelectFactory)  //选择的维修范围

    /**
     * mType is read first because initData and initShowType both branch on it. Click wiring and
     * LiveData observers are set up only after the views have been filled and hidden as needed.
     */
    override fun initView() {
        //获取认证类型
        mType = intent.getIntExtra("AttestType", ATTEST_PARTNER)

        // Makes the status bar white with dark icons and keeps the layout from drawing under it.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.Color_White).init()

        //获取认证信息
        if (intent.hasExtra("AttestData")) {
            // Read only when the extra exists, which the !! in the initData call below relies on.
            // Without the extra, mAttestData stays null and no field is prefilled.
            mAttestData = intent.getParcelableExtra("AttestData")

            // A new repair-shop application hides the attest_detail2 and attest_detail4 sections.
            // isNew counts as false when newIndexIntent left it out.
            if (intent.getBooleanExtra("isNew", false) && mType == ATTEST_REPAIR) {
                findViewById<ConstraintLayout>(R.id.attest_detail2).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.attest_detail4).visibility = View.GONE
            }

            //初始化认证数据
            initData(mAttestData!!)
        }

        //根据认证类型设置界面
        initShowType()

        //设置点击事件
        initClick()

        //初始化ViewModel
        initViewModel()
    }

    /**
     * 初始化数据
     */
    private fun initData(data: BeanAttest) {

        //个人信息
        data.mName?.let {
            // Every prefill writes only non-null values, so a missing value leaves the field's
            // layout default in place.
            findViewById<EditShowView>(R.id.Activity_UserAttest_EditName).setEditString(it)
        }
        data.mPhone?.let {
            findViewById<EditShowView>(R.id.Activity_UserAttest_EditPhone).setEditString(it)
        }
        // A non-empty stored phone locks the phone field. A null or empty one leaves it editable,
        // and the value is still checked against the phone pattern on submit.
        if (!data.mPhone.isNullOrEmpty()){
            //不为空，则不能修改
            findViewById<EditShowView>(R.id.Activity_UserAttest_EditPhone).setEditEnabled(false)
        }
        data.mIDCard?.let {
            findViewById<EditShowView>(R.id.Activity_UserAttest_EditUserCard).setEditString(it)
        }
        data.mBank?.let {
            findViewById<EditShowView>(R.id.Activity_UserAttest_EditBankName).setEditString(it)
        }
        data.mBankId?.let {
            findViewById<EditShowView>(R.id.Activity_UserAttest_EditBankId).setEditString(it)
        }
        //地址
        if (!data.mAddress.isNullOrEmpty() && !data.mLat.isNullOrEmpty()
            && !data.mLng.isNullOrEmpty()
        ) {

            findViewById<EditShowView>(R.id.Activity_UserAttest_Location).setEditString(
                data.mAddress
            )
            findViewById<EditShowView>(
                R.id.Activity_UserAttest_EditLocation
            ).setEditString(data.mAddress)
            //解析地址
            val location = LatLng(data.mLat!!.toDouble(), data.mLng!!.toDouble())
            mLocation = BeanLocation(location, data.mAddress!!)
        }

        //是否有拖车服务
        data.mHasSOSCar?.let {
            // Restores the SOS switch. uploadAttestData reads it back into mHasSOSCar on every
            // submit, whatever the kind.
            findViewById<SwitchButton>(R.id.Activity_UserAttest_SOSCarSwitchButton).isChecked = it
        }

        //身份证照片
        data.mIDCardImage?.let {
            // Prefilled ID photos also seed mIdPImage and mIdRImage, so a resubmission passes the
            // ID photo checks without new uploads.
            loadImage(findViewById(R.id.Activity_UserAttest_IDCardPositive_Image), it)
            mIdPImage = it
        }
        data.mIDCardImageCounter?.let {
            loadImage(findViewById(R.id.Activity_UserAttest_IDCardReverse_Image), it)
            mIdRImage = it
        }

        // EditAge is shared between two kinds: it holds the driver's age for ATTEST_DRIVER and the
        // years worked for ATTEST_REPAIRMAN, matching the two reads in uploadAttestData.
        if (mType == ATTEST_DRIVER) {
            //车辆类型
            data.mDriverAge?.let {
                findViewById<EditShowView>(R.id.Activity_UserAttest_EditAge).setEditString(it.toString())
            }
            data.mVehicleType?.let {
                findViewById<EditShowView>(R.id.Activity_UserAttest_EditCarType).setEditString(it)
            }
            //驾驶证照片
            data.drivingLicense?.let {
                loadImage(findViewById(R.id.Activity_UserAttest_DRIVER_LICENSE_Image), it)
            }
            //行驶证照片
            data.pilotLicense?.let {
                loadImage(findViewById(R.id.Activity_UserAttest_DRIVING_LICENSE_Image), it)
            }
            //车牌号
            data.carCode?.let {
                findViewById<EditShowView>(R.id.Activity_UserAttest_CarCode).setEditString(it)
            }
        }

        if (mType == ATTEST_REPAIRMAN) {
            //工龄
            data.mWorkAge?.let {
                findViewById<EditShowView>(R.id.Activity_UserAttest_EditAge).setEditString(it.toString())
            }
            // The tool switch is only restored for a repairman, and only a repairman submit reads
            // it back into mHasTools.
            data.mHasTools?.let {
                findViewById<SwitchButton>(R.id.Activity_UserAttest_ToolSwitchButton).isChecked = it
            }
        }
        if (mType == ATTEST_REPAIR) {
            data.mArea?.let {
                findViewById<EditShowView>(R.id.Activity_UserAttest_EditArea).setEditString(it.toString())
            }
            // Repair shops and logistics companies both restore the licence image into
            // mLicenseImage, but only the logistics submit requires it.
            data.mLicenseImage?.let {
                loadImage(findViewById(R.id.Activity_UserAttest_License_Image), it)
                mLicenseImage = it
            }
        }

        if (mType == ATTEST_LOGISTICS) {
            data.mLicenseImage?.let {
                loadImage(findViewById(R.id.Activity_UserAttest_License_Image), it)
                mLicenseImage = it
            }
        }
    }

    /**
     * 初始化显示界面
     */
    private fun initShowType() {
        // Each branch sets the title, the header text and image, then hides the rows that don't
        // apply. Rows are hidden with GONE rather than removed, so the findViewById calls in
        // onClick and uploadAttestData still find them.
        when (mType) {
            ATTEST_PARTNER -> {
                findViewById<ToolbarView>(R.id.Activity_UserAttest_Toolbar).setMTitleText("合伙人认证")
                findViewById<TextView>(R.id.Activity_UserAttest_TipsOne).text = "加入合伙人"
                findViewById<ImageView>(R.id.Activity_UserAttest_HeadBackground)
                    .setImageResource(R.drawable.drawable_attest_partner_driver_head)
                findViewById<Group>(R.id.Activity_UserAttest_GroupAge).visibility =
                    View.GONE       //工龄
                findViewById<Group>(R.id.Activity_UserAttest_GroupArea).visibility =
                    View.GONE           //覆盖范围
                findViewById<Group>(R.id.Activity_UserAttest_GroupCarType).visibility =
                    View.GONE       //车辆类型
                findViewById<Group>(R.id.Activity_UserAttest_GroupTool).visibility =
                    View.GONE            //工具
                findViewById<EditShowView>(R.id.Activity_UserAttest_Location).visibility =
                    View.GONE    //位置
                findViewById<EditShowView>(R.id.Activity_UserAttest_CarCode).visibility = View.GONE  //车牌号
                findViewById<View>(R.id.view4).visibility = View.GONE
                // Only the trailing "*" gets coloured. For partners this marks both ID photos as
                // required, which matches the partner ID check in uploadAttestData.
                initTextColor(
                    findViewById(R.id.Activity_UserAttest_IDCardPositive_Tips),
                    "身份证正面照片*",
                    "*"
                )
                initTextColor(
                    findViewById(R.id.Activity_UserAttest_IDCardReverse_Tips),
                    "身份证反面照片*",
                    "*"
                )
                findViewById<Group>(R.id.Activity_UserAttest_GroupLicense).visibility =
                    View.GONE    //营业执照
                findViewById<Group>(R.id.Activity_UserAttest_GroupDRIVERLicense).visibility =
                    View.GONE    //驾驶证照片
                findViewById<Group>(R.id.Activity_UserAttest_GroupDRIVINGLicense).visibility =
                    View.GONE    //行驶证照片
                // The first pact text colours just the bracketed agreement name. Tapping it opens
                // the agreement page through the PactIcon_Tips branch of onClick.
                initTextColor(
                    findViewById(R.id.Activity_UserAttest_PactIcon_Tips),
                    "我已阅读并了解【平台服务协议】",
                    "【平台服务协议】"
                )
                // Tips2 carries the contract name alone. In onClick it opens a contract page for
                // partner, repair shop and logistics.
                initTextColor(
                    findViewById(R.id.Activity_UserAttest_PactIcon_Tips2),
                    "【合伙人合作合同】",
                    "【合伙人合作合同】"
                )
            }
            // Besides the shared rows, this branch hides the ID photos, both licence photo rows,
            // age, vehicle type and location. The plate number row stays visible, and a driver
            // submit requires it.
            ATTEST_DRIVER -> {
                findViewById<ToolbarView>(R.id.Activity_UserAttest_Toolbar).setMTitleText("驾驶员认证")
                findViewById<TextView>(R.id.Activity_UserAttest_TipsOne).text = "驾驶员入驻"
                findViewById<View>(R.id.view4).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.attest_detail2).visibility = View.GONE
                findViewById<View>(R.id.View_Line_Age).visibility = View.GONE
                findViewById<View>(R.id.View_Line_CarType).visibility = View.GONE
                findViewById<TextView>(R.id.Activity_UserAttest_IDCardPositive_Tips).visibility =
                    View.GONE
                findViewById<ImageView>(R.id.Activity_UserAttest_IDCardPositive_Image).visibility =
                    View.GONE
                findViewById<TextView>(R.id.Activity_UserAttest_IDCardReverse_Tips).visibility =
                    View.GONE
                findViewById<ImageView>(R.id.Activity_UserAttest_IDCardReverse_Image).visibility =
                    View.GONE
                findViewById<View>(R.id.View_Line_Age).visibility = View.GONE
                findViewById<View>(R.id.view7).visibility = View.GONE
                findViewById<View>(R.id.view15).visibility = View.GONE
                findViewById<View>(R.id.view6).visibility = View.GONE

                findViewById<Group>(R.id.Activity_UserAttest_GroupCarType).visibility =
                    View.GONE

                findViewById<TextView>(R.id.Activity_UserAttest_DRIVER_LICENSE_Tips).visibility =
                    View.GONE
                findViewById<ImageView>(R.id.Activity_UserAttest_DRIVER_LICENSE_Image).visibility =
                    View.GONE
                findViewById<TextView>(R.id.Activity_UserAttest_DRIVING_LICENSE_Tips).visibility =
                    View.GONE
                findViewById<ImageView>(R.id.Activity_UserAttest_DRIVING_LICENSE_Image).visibility =
                    View.GONE


                findViewById<Group>(R.id.Activity_UserAttest_GroupAge).visibility = View.GONE      //工龄

                findViewById<EditShowView>(R.id.Activity_UserAttest_Location).visibility = View.GONE
                findViewById<EditShowView>(R.id.Activity_UserAttest_EditLocation).visibility =
                    View.GONE
                findViewById<Group>(R.id.Activity_UserAttest_GroupDRIVINGLicense).visibility =
                    View.GONE    //行驶证照片

                findViewById<ImageView>(R.id.Activity_UserAttest_HeadBackground)
                    .setImageResource(R.drawable.drawable_attest_partner_driver_head)
                findViewById<Group>(R.id.Activity_UserAttest_GroupArea).visibility =
                    View.GONE           //覆盖范围
                findViewById<Group>(R.id.Activity_UserAttest_GroupTool).visibility =
                    View.GONE            //工具
                findViewById<Group>(R.id.Activity_UserAttest_GroupLicense).visibility =
                    View.GONE    //营业执照

                initTextColor(
                    findViewById(R.id.Activity_UserAttest_PactIcon_Tips),
                    "我已阅读并了解【平台服务协议】",
                    "【平台服务协议】"
                )
            }
            ATTEST_REPAIRMAN -> {
                findViewById<ToolbarView>(R.id.Activity_UserAttest_Toolbar).setMTitleText("修理工认证")
                findViewById<TextView>(R.id.Activity_UserAttest_TipsOne).text = "修理工入驻"
                findViewById<ImageView>(R.id.Activity_UserAttest_HeadBackground)
                    .setImageResource(R.drawable.drawable_attest_repairman_head)
                findViewById<EditShowView>(R.id.Activity_UserAttest_Location).visibility =
                    View.GONE

                // The repairman reuses the age field for years worked by changing its hint and
                // label. The value is later parsed with toInt into mWorkAge.
                findViewById<EditShowView>(R.id.Activity_UserAttest_EditAge).setMHintText("请输入工龄（年）")
                findViewById<EditShowView>(R.id.Activity_UserAttest_EditAge).setMTipsText("工龄")

                findViewById<View>(R.id.view4).visibility = View.GONE
                initTextColor(
                    findViewById(R.id.Activity_UserAttest_PactIcon_Tips),
                    "我已阅读并了解【平台服务协议】",
                    "【平台服务协议】"
                )
                findViewById<Group>(R.id.Activity_UserAttest_GroupArea).visibility =
                    View.GONE           //覆盖范围
                findViewById<Group>(R.id.Activity_UserAttest_GroupCarType).visibility =
                    View.GONE       //车辆类型
                findViewById<Group>(R.id.Activity_UserAttest_GroupLicense).visibility =
                    View.GONE    //营业执照
                findViewById<EditShowView>(R.id.Activity_UserAttest_CarCode).visibility = View.GONE  //车牌号

                findViewById<Group>(R.id.Activity_UserAttest_GroupDRIVERLicense).visibility =
                    View.GONE    //驾驶证照片
                findViewById<Group>(R.id.Activity_UserAttest_GroupDRIVINGLicense).visibility =
                    View.GONE    //行驶证照片
            }
            // Only this branch shows the location row, attaches the image strip, builds mXPopup
            // and requests an existing shop record for the logged-in user.
            ATTEST_REPAIR -> {
                findViewById<ToolbarView>(R.id.Activity_UserAttest_Toolbar).setMTitleText("修理厂认证")
                findViewById<TextView>(R.id.Activity_UserAttest_TipsOne).text = "修理厂入驻"
                findViewById<ImageView>(R.id.Activity_UserAttest_HeadBackground)
                    .setImageResource(R.drawable.drawable_attest_repair_head)
                findViewById<Group>(R.id.Activity_UserAttest_GroupAge).visibility = View.GONE
                findViewById<Group>(R.id.Activity_UserAttest_GroupCarType).visibility =
                    View.GONE           //车辆类型
                findViewById<Group>(R.id.Activity_UserAttest_GroupTool).visibility =
                    View.GONE                //工具
                findViewById<EditShowView>(R.id.Activity_UserAttest_Location).visibility =
                    View.VISIBLE        //位置


                findViewById<Group>(R.id.Activity_UserAttest_GroupDRIVERLicense).visibility =
                    View.GONE    //驾驶证照片
                findViewById<EditShowView>(R.id.Activity_UserAttest_CarCode).visibility =
                    View.GONE  //车牌号
                findViewById<Group>(R.id.Activity_UserAttest_GroupDRIVINGLicense).visibility =
                    View.GONE    //行驶证照片

                initTextColor(
                    findViewById(R.id.Activity_UserAttest_PactIcon_Tips),
                    "我已阅读并了解【平台服务协议】",
                    "【平台服务协议】"
                )
                initTextColor(
                    findViewById(R.id.Activity_UserAttest_PactIcon_Tips2),
                    "【修理厂合同】",
                    "【修理厂合同】"
                )

                //初始化修理厂信息Recycler
                findViewById<RecyclerView>(R.id.Activity_UserAttest_Repair_Image_Recycler)
                    .layoutManager =
                    LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
                // The adapter is attached only here. The other kinds touch mAdapter only if an
                // IMAGE_REPAIR upload arrives, and no view registered in initClick opens that
                // picker for them unless the Repair_Image view is visible.
                findViewById<RecyclerView>(R.id.Activity_UserAttest_Repair_Image_Recycler).adapter =
                    mAdapter

                //初始化修理厂工种选择器
                mXPopup = XPopup.Builder(this).asCustom(mPopupRepairType)

                //获取维修厂信息
                mViewModel.getRepairInfo(mAppViewModel.mIsLogin.value!!.mLoginData.userId.toString())
            }
            // Logistics keeps the ID photo and licence rows visible and marks both ID photos as
            // required. view1 is hidden only in this branch.
            ATTEST_LOGISTICS -> {
                findViewById<ToolbarView>(R.id.Activity_UserAttest_Toolbar).setMTitleText("物流公司认证")
                findViewById<TextView>(R.id.Activity_UserAttest_TipsOne).text = "物流公司入驻"
                initTextColor(
                    findViewById(R.id.Activity_UserAttest_IDCardPositive_Tips),
                    "身份证正面照片*",
                    "*"
                )
                initTextColor(
                    findViewById(R.id.Activity_UserAttest_IDCardReverse_Tips),
                    "身份证反面照片*",
                    "*"
                )
                findViewById<ImageView>(R.id.Activity_UserAttest_HeadBackground)
                    .setImageResource(R.drawable.drawable_attest_partner_driver_head)
                findViewById<Group>(R.id.Activity_UserAttest_GroupAge).visibility = View.GONE      //工龄
                findViewById<Group>(R.id.Activity_UserAttest_GroupArea).visibility =
                    View.GONE           //覆盖范围
                findViewById<Group>(R.id.Activity_UserAttest_GroupCarType).visibility =
                    View.GONE       //车辆类型
                findViewById<Group>(R.id.Activity_UserAttest_GroupTool).visibility =
                    View.GONE            //工具
                findViewById<EditShowView>(R.id.Activity_UserAttest_Location).visibility =
                    View.GONE    //位置
                findViewById<EditShowView>(R.id.Activity_UserAttest_CarCode).visibility = View.GONE  //车牌号
                findViewById<View>(R.id.view1).visibility = View.GONE
                findViewById<View>(R.id.view4).visibility = View.GONE
                findViewById<Group>(R.id.Activity_UserAttest_GroupDRIVERLicense).visibility =
                    View.GONE    //驾驶证照片
                findViewById<Group>(R.id.Activity_UserAttest_GroupDRIVINGLicense).visibility =
                    View.GONE    //行驶证照片
                initTextColor(
                    findViewById(R.id.Activity_UserAttest_PactIcon_Tips),
                    "我已阅读并了解【平台服务协议】",
                    "【平台服务协议】"
                )
                initTextColor(
                    findViewById(R.id.Activity_UserAttest_PactIcon_Tips2),
                    "【物流公司合同】",
                    "【物流公司合同】"
                )
            }
        }

        // After the branch-specific setup, every kind other than repair shop loses the shop name,
        // description, model, range and image groups.
        if (mType != ATTEST_REPAIR) {
            findViewById<Group>(R.id.Activity_UserAttest_GroupRepairName).visibility =
                View.GONE  //维修厂名称
            findViewById<Group>(R.id.Activity_UserAttest_GroupRepairDesc).visibility =
                View.GONE  //维修厂介绍
            findViewById<Group>(R.id.Activity_UserAttest_GroupRepairModel).visibility =
                View.GONE  //维修工种
            findViewById<Group>(R.id.Activity_UserAttest_GroupRepairRange).visibility =
                View.GONE  //维修范围
            findViewById<Group>(R.id.Activity_UserAttest_GroupRepairImage).visibility =
                View.GONE  //修理厂图片
        }

        // These two tips are coloured for every kind, even when their rows were hidden above.
        initTextColor(
            findViewById(R.id.Activity_UserAttest_License_Tips),
            "营业执照*",
            "*"
        )

        initTextColor(
            findViewById(R.id.Activity_UserAttest_Repair_Tips),
            "修理厂招牌图片(周边修理厂信息将会使用)*",
            "*"
        )
    }

    /**
     * 设置文字颜色
     * @param view TextView
     * @param allText String   全部文字
     * @param selectText String 选中文字
     */
    private fun initTextColor(view: TextView, allText: String?, selectText: String?) {
        // SpanUtils receives the whole text; last() names the part to style, and textColor applies
        // the _FF_E3493D colour resource to it. For "营业执照*" with selection "*", only the star is
        // styled.
        view.text = SpanUtils(this, allText)
            .last(selectText)
            .textColor(R.color._FF_E3493D)
    }


    /**
     * 初始化点击事件
     */
    private fun initClick() {
        // The left toolbar button closes the screen without submitting. The right one is given
        // NoopViewClick.
        findViewById<ToolbarView>(R.id.Activity_UserAttest_Toolbar).setLeftClick {
            finish()
        }
        findViewById<ToolbarView>(R.id.Activity_UserAttest_Toolbar).setRightClick(NoopViewClick)
        // The root layout is registered only so that a tap on the background reaches onClick,
        // which hides the keyboard and clears focus. It has no branch of its own in the when.
        findViewById<LinearLayout>(R.id.Activity_UserAttest_RootLayout).singleClick(this)
        findViewById<ImageView>(R.id.Activity_UserAttest_IDCardPositive_Image).singleClick(this)
        findViewById<ImageView>(R.id.Activity_UserAttest_IDCardReverse_Image).singleClick(this)
        findViewById<ImageView>(R.id.Activity_UserAttest_License_Image).singleClick(this)
        findViewById<ImageView>(R.id.Activity_UserAttest_PactIcon).singleClick(this)
        findViewById<SuperTextView>(R.id.Activity_UserAttest_Apply).singleClick(this)
        findViewById<TextView>(R.id.Activity_UserAttest_PactIcon_Tips).singleClick(this)
        findViewById<TextView>(R.id.Activity_UserAttest_PactIcon_Tips2).singleClick(this)
        findViewById<ImageView>(R.id.Activity_UserAttest_Repair_Image).singleClick(this)
        findViewById<ImageView>(R.id.Activity_UserAttest_DRIVING_LICENSE_Image).singleClick(this)
        findViewById<ImageView>(R.id.Activity_UserAttest_DRIVER_LICENSE_Image).singleClick(this)

        // This only opens the map screen. This activity reads a place back solely through the
        // mLocationLiveData observer in initViewModel.
        findViewById<EditShowView>(R.id.Activity_UserAttest_Location).setOnClick {
            //打开地址选择界面
            startActivity(ActivityMapLocation.newIndexIntent(this))
        }

        // The first tap only fetches repair types; the mRepairTypeLiveData observer then caches
        // them and opens the popup. Later taps reuse the cache. The range row below behaves the
        // same way and shares the same popup.
        findViewById<EditShowView>(R.id.Activity_UserAttest_EditRepairModel).setOnClick {
            if (mRepairTypeData != null) {
                //显示弹窗
                mPopupRepairType.setData(mRepairTypeData!!)
                mXPopup?.show()
            } else {
                mViewModel.getRepairType()
            }
        }

        findViewById<EditShowView>(R.id.Activity_UserAttest_EditRepairRange).setOnClick {
            if (mRepairTypeData != null) {
                //显示弹窗
                mPopupRepairType.setData(mRepairTypeData!!)
                mXPopup?.show()
            } else {
                mViewModel.getRepairType()
            }
        }
    }

    private fun initViewModel() {

        // Routes each uploaded image by mImageType. The single-image slots replace their preview
        // and their stored value. IMAGE_REPAIR appends to the strip through mAdapter.addData.
        mViewModel.uploadImageLiveData.observe(this, {
            when (mImageType) {
                IMAGE_ID_P -> {
                    loadImage(findViewById(R.id.Activity_UserAttest_IDCardPositive_Image), it)
                    mIdPImage = it
                }
                IMAGE_ID_R -> {
                    loadImage(findViewById(R.id.Activity_UserAttest_IDCardReverse_Image), it)
                    mIdRImage = it
                }
                IMAGE_LICENSE -> {
                    loadImage(findViewById(R.id.Activity_UserAttest_License_Image), it)
                    mLicenseImage = it
                }
                IMAGE_REPAIR -> {
                    mAdapter.addData(it)
                }
                IMAGE_DRIVER_LICENSE -> {
                    loadImage(findViewById(R.id.Activity_UserAttest_DRIVER_LICENSE_Image), it)
                    mDriverImage = it
                }
                IMAGE_DRIVING_LICENSE -> {
                    loadImage(findViewById(R.id.Activity_UserAttest_DRIVING_LICENSE_Image), it)
                    mDrivingImage = it
                }
            }
        })

        // Any emission closes the screen; the emitted value itself is never read.
        mViewModel.updateAttestLiveData.observe(this, {
            finish()
        })


        //修理厂
        mViewModel.mRepairTypeLiveData.observe(this, {

            // The cache set here lets later taps skip the request. The popup opens straight away,
            // because in this class a fetch is only triggered by tapping the model or range row.
            mRepairTypeData = it

            mPopupRepairType.setData(it)
            mXPopup?.show()

        })

        // The shop fetch is issued in initShowType, before this observer exists. LiveData hands
        // its latest value to an observer once that observer becomes active, so a result that was
        // already posted is still delivered here.
        mViewModel.mRepairInfoLiveData.observe(this, {
            initRepairInfo(it)
        })

        // The view model's loading and exception streams are handed to BaseActivity. Errors tagged
        // "GET_REPAIR_INFO" are then intercepted in detailError below.
        initLoading(mViewModel.apiLoading)
        initError(mViewModel.apiException)

        // Updates mLocation and both address fields to the same text. uploadAttestData reads
        // EditLocation, not the Location row.
        mAppViewModel.mLocationLiveData.observe(this, {
            /*位置信息*/
            mLocation = it
            findViewById<EditShowView>(R.id.Activity_UserAttest_Location).setEditString(
                it.mAddress
            )
            findViewById<EditShowView>(
                R.id.Activity_UserAttest_EditLocation
            ).setEditString(it.mAddress)
        })
    }

    /**
     * Turns the fetched shop into the record that the next submit edits, so uploadAttestData takes
     * the update path with isSave false. Unlike the create path, this record carries the shop's
     * own id as its last argument.
     */
    private fun initRepairInfo(data: ResultRepairInfo) {

        mRepairInfoData = ResponseSaveRepairInfo(
            data.repairShop.userId.toString(),
            data.repairShop.repairshopName,
            data.repairShop.repairshopImage,
            data.repairShop.repairshopPhone,
            data.repairShop.repairshopContacts,
            data.repairShop.repairshopAddress,
            data.repairShop.repairshopLat,
            data.repairShop.repairshopLng,
            data.repairShop.repairshopDescription,
            data.repairShop.repairshopRepairType,
            data.repairShop.repairshopRepairScope,
            data.repairShop.id.toString()
        )



        findViewById<EditShowView>(R.id.Activity_UserAttest_EditRepairName).setEditString(
            data.repairShop.repairshopName
        )

        findViewById<EditShowView>(R.id.Activity_UserAttest_EditRepairDesc).setEditString(
            data.repairShop.repairshopDescription
        )

        // Both lists are shown as comma-joined names through the two mappers; for example, two
        // entries A and B become "A,B". A null list yields a null string, which is passed to
        // setEditString as it is.
        val typeString = data.repairType?.joinToString(separator = ",", transform = RepairModelNameMapper)
        val scopeString = data.repairScope?.joinToString(separator = ",", transform = RepairRangeNameMapper)

        findViewById<EditShowView>(R.id.Activity_UserAttest_EditRepairModel).setEditString(
            typeString
        )

        findViewById<EditShowView>(R.id.Activity_UserAttest_EditRepairRange).setEditString(
            scopeString
        )

        //图片列表
        mImageList.clear()
        // The fetched images replace whatever the strip held. mImageList is refilled in place, so
        // the reference given to mAdapter at construction stays the same.
        mImageList.addAll(data.repairShop.repairshopImage)
        mAdapter.replaceData(mImageList)
    }


    /**
     * 显示图片
     * @param view ImageView
     * @param imageText String
     */
    private fun loadImage(view: ImageView, imageText: String) {
        // Glide first centre-crops the image to the view, then rounds all four corners with no
        // margin. The corner radius is 10 converted to pixels by AutoSizeUtils.mm2px. The
        // _FF_707070 colour resource shows while the image loads and again if loading fails.
        GlideApp
            .with(this)
            .load(imageText)
            .transform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCornersTransformation(
                        AutoSizeUtils.mm2px(
                            this,
                            10f
                        ), 0, RoundedCornersTransformation.CornerType.ALL
                    )
                )
            )
            .placeholder(R.color._FF_707070)
            .error(R.color._FF_707070)
            .into(view)
    }

    /**
     * Every click first hides the keyboard and clears focus from all text fields, so no field
     * keeps focus while a picker, a web page or the submit runs.
     */
    override fun onClick(v: View?) {
        KeyboardUtils.hideSoftInput(this)

        findViewById<EditShowView>(R.id.Activity_UserAttest_EditName).removeFocus()
        findViewById<EditShowView>(R.id.Activity_UserAttest_EditPhone).removeFocus()
        findViewById<EditShowView>(R.id.Activity_UserAttest_EditAge).removeFocus()
        findViewById<EditShowView>(R.id.Activity_UserAttest_EditUserCard).removeFocus()
        findViewById<EditShowView>(R.id.Activity_UserAttest_EditBankName).removeFocus()
        findViewById<EditShowView>(R.id.Activity_UserAttest_EditBankId).removeFocus()
        findViewById<EditShowView>(R.id.Activity_UserAttest_EditArea).removeFocus()

        findViewById<EditShowView>(R.id.Activity_UserAttest_Location).removeFocus()
        findViewById<EditShowView>(R.id.Activity_UserAttest_EditLocation).removeFocus()
        findViewById<EditShowView>(R.id.Activity_UserAttest_EditCarType).removeFocus()
        findViewById<EditShowView>(R.id.Activity_UserAttest_EditRepairModel).removeFocus()
        findViewById<EditShowView>(R.id.Activity_UserAttest_EditRepairRange).removeFocus()
        findViewById<EditShowView>(R.id.Activity_UserAttest_EditRepairName).removeFocus()
        findViewById<EditShowView>(R.id.Activity_UserAttest_EditRepairDesc).removeFocus()

        findViewById<EditShowView>(R.id.Activity_UserAttest_CarCode).removeFocus()

        when (v?.id) {
            R.id.Activity_UserAttest_IDCardPositive_Image -> {
                //身份证正面照
                openAlbum(IMAGE_ID_P)
            }
            R.id.Activity_UserAttest_IDCardReverse_Image -> {
                //身份证反面照
                openAlbum(IMAGE_ID_R)
            }
            R.id.Activity_UserAttest_License_Image -> {
                openAlbum(IMAGE_LICENSE)  // 营业执照
            }
            R.id.Activity_UserAttest_PactIcon -> {
                // Flips the agreement flag and swaps the radio icon to match. uploadAttestData
                // blocks the submit while the flag is false.
                isAgreePact = !isAgreePact
                findViewById<ImageView>(R.id.Activity_UserAttest_PactIcon).setImageResource(if (isAgreePact) R.drawable.ic_svg_radio_select else R.drawable.ic_svg_radio_select_no)
            }
            R.id.Activity_UserAttest_Apply -> {
                //申请
                uploadAttestData()
            }
            // Each kind has its own contract page here. For driver and repairman the tap does
            // nothing beyond the keyboard and focus reset above.
            R.id.Activity_UserAttest_PactIcon_Tips2 -> {
                if (mType == ATTEST_REPAIR) {
                    startActivity(
                        ActivityWeb.newIndexIntent(
                            this,
                            "http://www.agreement.example/appdownload/agreement4.html"
                        )
                    )
                }
                if (mType == ATTEST_PARTNER) {
                    startActivity(
                        ActivityWeb.newIndexIntent(
                            this,
                            "http://www.agreement.example/appdownload/hehuoren.html"
                        )
                    )
                }
                if (mType == ATTEST_LOGISTICS) {
                    startActivity(
                        ActivityWeb.newIndexIntent(
                            this,
                            "http://www.agreement.example/appdownload/wuliugongsi.html"
                        )
                    )
                }
            }
            R.id.Activity_UserAttest_PactIcon_Tips -> {
                startActivity(
                    ActivityWeb.newIndexIntent(
                        this,
                        "http://www.agreement.example/appdownload/agreement1.html"
                    )
                )
            }
            R.id.Activity_UserAttest_Repair_Image -> {
                openAlbum(IMAGE_REPAIR)
            }
            R.id.Activity_UserAttest_DRIVER_LICENSE_Image -> {
                openAlbum(IMAGE_DRIVER_LICENSE)
            }
            R.id.Activity_UserAttest_DRIVING_LICENSE_Image -> {
                openAlbum(IMAGE_DRIVING_LICENSE)
            }
        }
    }

    /**
     * 打开相册
     * @param code Int
     */
    private fun openAlbum(code: Int) {

        // Must be set before the picker opens, because the upload result doesn't say which slot it
        // belongs to. The same code is the request code that start(code) hands back to
        // onActivityResult.
        mImageType = code  //设置上传图片类型

        // Asks for storage write, storage read and camera access with the given rationale text.
        // The album is opened from the callback passed to getPermission.
        getPermission(
            "拍照后照片的存储,打开相册需要获取手机的读写存储权限",
            this,
            mutableListOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
        ) {
            // EasyPhotos uses this authority for files from camera captures, so it must match a
            // FileProvider declared by the app. The puzzle menu is switched off.
            EasyPhotos.createAlbum(this, true, false, GlideEngine)
                .setFileProviderAuthority("com.torritia.tianding.fileprovider")
                .setPuzzleMenu(false)
                .start(code)
        }
    }


    /**
     * Only the six image request codes with RESULT_OK and non-null data are handled. Just the
     * first returned photo is decoded and uploaded, and a cancelled pick leaves the current slot
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //选择相册回调
        if (requestCode == IMAGE_ID_P || requestCode == IMAGE_ID_R || requestCode == IMAGE_LICENSE || requestCode == IMAGE_REPAIR ||
            requestCode == IMAGE_DRIVER_LICENSE || requestCode == IMAGE_DRIVING_LICENSE
        ) {

            if (resultCode == Activity.RESULT_OK && data != null) {

                val resultPhotos =
                    data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")
                if (resultPhotos != null && resultPhotos.isNotEmpty()) {
                    // From Android 10 on, the photo is decoded through its content URI and a file
                    // descriptor, because direct file paths may not be readable under scoped
                    // storage. Older versions decode straight from the file path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        //兼容性修改
                        val uri = resultPhotos[0].uri
                        uri?.let {
                            val pfd = contentResolver.openFileDescriptor(it, "r")
                            if (pfd != null) {
                                val bitmap: Bitmap =
                                    BitmapFactory.decodeFileDescriptor(pfd.fileDescriptor)
                                // The descriptor is closed as soon as the bitmap is decoded,
                                // before the upload starts.
                                pfd.close()
                                mViewModel.uploadImage(bitmap)
                            } else {
                                // This toast appears only when the resolver returns no descriptor.
                                // A null URI or path is skipped without any message.
                                Toast.makeText(App.mApplication, "图片上传失败，请重试！", Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }
                    } else {
                        val path = resultPhotos[0].path
                        path?.let {
                            val bitmap = ImageUtils.getBitmap(File(path))
                            mViewModel.uploadImage(bitmap)
                        }
                    }
                }
            }
        }
    }

    /**
     * 上传认证数据
     */
    private fun uploadAttestData() {
        /** 检查个人资料 **/
        if (findViewById<EditShowView>(R.id.Activity_UserAttest_EditName).editString.isEmpty()) {
            // Checks run in a fixed order, and each failure shows one toast and returns: name,
            // phone, phone format, ID photos, licence, agreement, then the kind-specific checks
            // further down.
            Toast.makeText(App.mApplication, "请填入姓名！", Toast.LENGTH_SHORT).show()
            return
        }

        if (findViewById<EditShowView>(R.id.Activity_UserAttest_EditPhone).editString.isEmpty()) {
            Toast.makeText(App.mApplication, "请填入手机号码！", Toast.LENGTH_SHORT).show()
            return
        }

        // Matches exactly eleven digits starting with 1. "13812345678" passes, while "1381234567"
        // (ten digits) and "23812345678" fail.
        val pattern = "^1[0-9][0-9]{9}$"
        if (!Pattern.compile(pattern)
                .matcher(findViewById<EditShowView>(R.id.Activity_UserAttest_EditPhone).editString)
                .matches()
        ) {
            Toast.makeText(App.mApplication, "手机号码格式不对！", Toast.LENGTH_SHORT).show()
            return
        }

        //检查身份证照片
        if (mType == ATTEST_PARTNER || mType == ATTEST_LOGISTICS || mType == ATTEST_REPAIRMAN) {
            // ID photos are required only for partner, logistics and repairman. Driver and
            // repair-shop submits skip this check.
            if (mIdPImage.isEmpty()) {
                Toast.makeText(App.mApplication, "请上传身份证正面照片！", Toast.LENGTH_SHORT).show()
                return
            }

            if (mIdRImage.isEmpty()) {
                Toast.makeText(App.mApplication, "请上传身份证反面照片！", Toast.LENGTH_SHORT).show()
                return
            }
        }

        if (mType == ATTEST_LOGISTICS) {
            if (mLicenseImage.isEmpty()) {
                Toast.makeText(App.mApplication, "请上传营业执照照片！", Toast.LENGTH_SHORT).show()
                return
            }
        }


        if (!isAgreePact) {
            Toast.makeText(App.mApplication, "请阅读并同意相关协议！", Toast.LENGTH_SHORT).show()
            return
        }

        // From here on, field values are copied into mAttestData through safe calls. A later
        // return for a missing plate, address, sign image or shop name leaves these copied values
        // in place.
        mAttestData?.mName = findViewById<EditShowView>(R.id.Activity_UserAttest_EditName).editString
        mAttestData?.mPhone =
            findViewById<EditShowView>(R.id.Activity_UserAttest_EditPhone).editString

        // Optional fields overwrite the stored value only when non-empty, so clearing a field
        // keeps its earlier value.
        if (findViewById<EditShowView>(R.id.Activity_UserAttest_EditUserCard).editString.isNotEmpty()) {
            mAttestData?.mIDCard =
                findViewById<EditShowView>(R.id.Activity_UserAttest_EditUserCard).editString
        }

        if (findViewById<EditShowView>(R.id.Activity_UserAttest_EditBankName).editString.isNotEmpty()) {
            mAttestData?.mBank =
                findViewById<EditShowView>(R.id.Activity_UserAttest_EditBankName).editString
        }

        if (findViewById<EditShowView>(R.id.Activity_UserAttest_EditBankId).editString.isNotEmpty()) {
            mAttestData?.mBankId =
                findViewById<EditShowView>(R.id.Activity_UserAttest_EditBankId).editString
        }

        // The address, the SOS switch and both ID image values are copied every time, even when
        // they are empty.
        mAttestData?.mAddress =
            findViewById<EditShowView>(R.id.Activity_UserAttest_EditLocation).editString

        mAttestData?.mHasSOSCar =
            findViewById<SwitchButton>(R.id.Activity_UserAttest_SOSCarSwitchButton).isChecked
        mAttestData?.mIDCardImage = mIdPImage
        mAttestData?.mIDCardImageCounter = mIdRImage
        //未设置位置时不写入经纬度
        mLocation?.let {
            mAttestData?.mLat = it.mLatLng.latitude.toString()
            mAttestData?.mLng = it.mLatLng.longitude.toString()
        }
        mAttestData?.mType = mType

        /****************************************** 根据不同类型设置数据 *****************************************/
        if (mType == ATTEST_DRIVER) {
            //车辆类型
            if (findViewById<EditShowView>(R.id.Activity_UserAttest_EditAge).editString.isNotEmpty()) {
                // toInt throws on text that isn't a whole number, such as "3.5" or "".
                mAttestData?.mDriverAge =
                    findViewById<EditShowView>(R.id.Activity_UserAttest_EditAge).editString.toInt()
            }
            if (findViewById<EditShowView>(R.id.Activity_UserAttest_EditCarType).editString.isNotEmpty()) {
                mAttestData?.mVehicleType =
                    findViewById<EditShowView>(R.id.Activity_UserAttest_EditCarType).editString
            }
            //输入车牌号
            if (findViewById<EditShowView>(R.id.Activity_UserAttest_CarCode).editString.isEmpty()){
                // A driver must enter a plate number; the age and vehicle type above are optional.
                Toast.makeText(App.mApplication, "请填入车牌号", Toast.LENGTH_SHORT).show()
                return
            }
            mAttestData?.carCode = findViewById<EditShowView>(R.id.Activity_UserAttest_CarCode).editString
            // pilotLicense receives mDrivingImage and drivingLicense receives mDriverImage. This
            // is the same pairing initData uses when it loads the two images.
            mAttestData?.pilotLicense = mDrivingImage  //行驶证
            mAttestData?.drivingLicense = mDriverImage  //驾驶证
        }

        if (mType == ATTEST_REPAIRMAN) {
            if (findViewById<EditShowView>(R.id.Activity_UserAttest_EditAge).editString.isNotEmpty()) {
                mAttestData?.mWorkAge =
                    findViewById<EditShowView>(R.id.Activity_UserAttest_EditAge).editString.toInt()
            }
            mAttestData?.mHasTools =
                findViewById<SwitchButton>(R.id.Activity_UserAttest_ToolSwitchButton).isChecked
        }

        if (mType == ATTEST_REPAIR) {
            if (findViewById<EditShowView>(R.id.Activity_UserAttest_EditArea).editString.isNotEmpty()) {
                mAttestData?.mArea =
                    findViewById<EditShowView>(R.id.Activity_UserAttest_EditArea).editString.toInt()
            }
            // The licence image is optional for a repair shop; for logistics it was already
            // required above. Both kinds copy it only when present.
            if (mLicenseImage.isNotEmpty()) {
                mAttestData?.mLicenseImage = mLicenseImage
            }
        }

        if (mType == ATTEST_LOGISTICS) {
            if (mLicenseImage.isNotEmpty()) {
                mAttestData?.mLicenseImage = mLicenseImage
            }
        }

        // For every kind, userId is set from id just before the data is sent.
        mAttestData!!.userId = mAttestData!!.id

        if (mType == ATTEST_REPAIR) {

            // The shop's phone list holds only the contact phone entered in the personal section.
            val phones: MutableList<String> = ArrayList()
            phones.add(findViewById<EditShowView>(R.id.Activity_UserAttest_EditPhone).editString)

            // The repair-shop checks run only now, after mAttestData has been updated. They
            // require, in order, a location, at least one sign image and a shop name.
            if (mLocation == null || findViewById<EditShowView>(R.id.Activity_UserAttest_EditLocation).editString.isEmpty()) {
                Toast.makeText(App.mApplication, "请设置地址！", Toast.LENGTH_SHORT).show()
                return
            }

            if (mImageList.size == 0) {
                Toast.makeText(App.mApplication, "请上传修理厂招牌图片", Toast.LENGTH_SHORT).show()
                return
            }

            if (findViewById<EditShowView>(R.id.Activity_UserAttest_EditRepairName).editString.isEmpty()) {
                Toast.makeText(App.mApplication, "请填入修理厂名称", Toast.LENGTH_SHORT).show()
                return
            }

            // No fetched record means a new shop. A record is built from the form, owned by
            // mAttestData's id, and isSave becomes true. Otherwise the fetched record is edited in
            // place and isSave becomes false.
            if (mRepairInfoData == null) {
                //创建数据
                if (mRepairModelSelect.size == 0) {
                    // An empty selection is sent as the list ["0"]. The entry is added to the
                    // shared list itself, so it is still there on later submits.
                    mRepairModelSelect.add("0")
                }
                if (mRepairRangeSelect.size == 0) {
                    mRepairRangeSelect.add("0")
                }

                mRepairInfoData = ResponseSaveRepairInfo(
                    mAttestData!!.id.toString(),
                    findViewById<EditShowView>(R.id.Activity_UserAttest_EditRepairName).editString,
                    mImageList,
                    phones,
                    findViewById<EditShowView>(R.id.Activity_UserAttest_EditName).editString,
                    findViewById<EditShowView>(R.id.Activity_UserAttest_EditLocation).editString,
                    mLocation!!.mLatLng.latitude.toString(),
                    mLocation!!.mLatLng.longitude.toString(),
                    findViewById<EditShowView>(R.id.Activity_UserAttest_EditRepairDesc).editString,
                    mRepairModelSelect,
                    mRepairRangeSelect
                )
                isSave = true
            } else {

                mRepairInfoData?.repairshopName =
                    findViewById<EditShowView>(R.id.Activity_UserAttest_EditRepairName).editString
                // The record stores the same mImageList reference the adapter uses, so it reflects
                // that list's contents when updateRepairInfo runs.
                mRepairInfoData?.repairshopImage = mImageList
                mRepairInfoData?.repairshopPhone = phones
                mRepairInfoData?.repairshopContacts =
                    findViewById<EditShowView>(R.id.Activity_UserAttest_EditName).editString
                mRepairInfoData?.repairshopAddress =
                    findViewById<EditShowView>(R.id.Activity_UserAttest_EditLocation).editString
                // mLocation can't be null here, because the address check above returns when it
                // is.
                mRepairInfoData?.repairshopLat = mLocation!!.mLatLng.latitude.toString()
                mRepairInfoData?.repairshopLng = mLocation!!.mLatLng.longitude.toString()
                mRepairInfoData?.repairshopDescription =
                    findViewById<EditShowView>(R.id.Activity_UserAttest_EditRepairDesc).editString

                if (mRepairModelSelect.size == 0) {
                    mRepairModelSelect.add("0")
                }
                if (mRepairRangeSelect.size == 0) {
                    mRepairRangeSelect.add("0")
                }

                mRepairInfoData?.repairshopRepairType = mRepairModelSelect
                mRepairInfoData?.repairshopRepairScope = mRepairRangeSelect

                isSave = false
            }

            // A repair shop sends the applicant data and the shop record in one call, with isSave
            // choosing create or update. Every other kind sends only mAttestData, and the
            // updateAttestLiveData observer then closes the screen.
            mViewModel.updateRepairInfo(isSave, mAttestData!!, mRepairInfoData!!)

        } else {
            mViewModel.updateAttest(mAttestData!!)
        }
    }


    /**
     * One layout serves all five kinds; initShowType hides the parts that don't apply.
     */
    override fun getLayoutId(): Int = R.layout.activity_attest_detail

    /**
     * Returning true for "GET_REPAIR_INFO" ends handling here, so a failed shop lookup never
     * reaches BaseActivity.detailError. mRepairInfoData then stays null, and the next submit
     * creates a new shop record.
     */
    override fun detailError(netError: NetError): Boolean {
        if (netError.tag == "GET_REPAIR_INFO") {

            return true
        }
        return super.detailError(netError)
    }

}
