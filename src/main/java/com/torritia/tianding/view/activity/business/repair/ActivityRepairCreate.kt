/*
 * Builds the screen for creating a repair record: the user enters part, labour and other costs,
 * picks a payment mode, attaches photos, voice clips and fittings, and submits the lot through
 * ACreateRepairViewModel. initView wires views and listeners, setViewListener keeps a running
 * total, and initViewModel reacts to list, upload and create results coming back from the two view
 * models. One shared popup, showFindPeopleWindow, serves three pick lists (part category, fleet,
 * vehicle), and the isFleet/isCart flags set in onClick tell the motorcade observer which of them
 * to open. create checks the fields in a fixed order and converts amounts to cents before sending.
 */
package com.torritia.tianding.view.activity.business.repair

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.GlideEngine
import com.torritia.tianding.app.utils.ArithmeticUtils
import com.torritia.tianding.app.utils.TaskRecorder
import com.torritia.tianding.app.utils.VioceDomio
import com.torritia.tianding.app.utils.getPermission
import com.torritia.tianding.app.utils.lastClickTime
import com.torritia.tianding.app.utils.logUtils.LogUtils
import com.torritia.tianding.app.utils.setBackgroundAlpha
import com.torritia.tianding.app.utils.singleClick
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.ResultMotorcadeList
import com.torritia.tianding.model.bean.response.ResponseCreateRepair
import com.torritia.tianding.view.activity.business.inventory.AInventoryViewModel
import com.torritia.tianding.view.activity.business.inventory.ActivityListInquire
import com.torritia.tianding.view.activity.business.inventory.bean.BeanIdNameList
import com.torritia.tianding.view.activity.business.inventory.bean.BeanInventoryInfo
import com.torritia.tianding.view.adapter.AdapterDialogStringList
import com.torritia.tianding.view.adapter.AdapterImageShow
import com.torritia.tianding.view.adapter.AdapterRecord
import com.torritia.tianding.view.adapter.Adapterfittings
import com.torritia.tianding.view.viewmodel.ACreateRepairViewModel
import com.torritia.tianding.view.widget.EditShowView

import java.io.File

import kotlinx.android.synthetic.main.activity_create_repair.*

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Clicks on the selectable rows reach onClick because each is registered with singleClick(this),
 * and picker, album and permission results return through onActivityResult and
 * onRequestPermissionsResult.
 */
class ActivityRepairCreate : BaseActivity(), View.OnClickListener {

    /**
     * Backs the fleet popup and is reassigned whole when a fleet list arrives. The lazy adapters
     * below take whatever list object this field holds on their first access, so a later
     * reassignment only changes what the field points to.
     */
    private var mFleetItemList: MutableList<BeanIdNameList> = mutableListOf()
    private val mAdapter2: AdapterDialogStringList by lazy { AdapterDialogStringList(mFleetItemList) }
    /**
     * Both ids come from the popup as nextId converted to a string. The settle and scan modes
     * reset them to null, and create sends them only when status is 2.
     */
    private var mCartId : String? = null
    private var mFleetId : String? = null
    private var cartItemList: MutableList<BeanIdNameList> = mutableListOf()
    /**
     * Set in pairs by the fleet and vehicle rows so the single motorcade observer knows which
     * popup to open. Exactly one of the two must be true for a popup to appear.
     */
    private var isCart = false
    private var isFleet = false
    /**
     * URLs of uploaded photos. The add button opens the album only while this list holds fewer
     * than 4.
     */
    private val mImageList = mutableListOf<String>()
    private val mAdapter: AdapterImageShow<String> by lazy { AdapterImageShow(this, mImageList, true, Activity_CreateRepair_ImageList) }
    private val mAdapterRecord: AdapterRecord<String> by lazy { AdapterRecord(this, mRecordList, true, Activity_CreateRepair_MediaList) }
    private val mAdapterForFittings: Adapterfittings by lazy { Adapterfittings(this, mFleetItemList, true, FittingList) }
    private val mRecordList = mutableListOf<String>()
    /**
     * Each amount is parsed from its edit field, and a blank or non-numeric entry counts as 0. The
     * total is recomputed from all three whenever any one changes.
     */
    private var mFittingPrice = 0.00
    private var mArtificialPrice = 0.00
    private var mOtherPrice = 0.00
    private var mTotalPrice = 0.00

    /**
     * Category picked in popup type 1. Its id is passed to the inventory query screen that returns
     * a fitting.
     */
    private var partsTypeId=0
    private var partsTypeName:String?=null
    private var categoryItemList: MutableList<BeanIdNameList> = mutableListOf()

    /**
     * Both view models are fetched through Koin on first use. That first use happens in initView
     * and initViewModel, so both exist before any click can arrive.
     */
    private val mViewModel: ACreateRepairViewModel by lazy { getViewModel<ACreateRepairViewModel>()}
    private val mViewModel2: AInventoryViewModel by lazy { getViewModel<AInventoryViewModel>() }

    var viocedomio = VioceDomio(this)
    var tr = TaskRecorder.getInstance()
    private var dataInventory: BeanInventoryInfo? = null

    /**
     * Drives the microphone level polling. onDestroy removes the pending runnable so polling stops
     * with the screen.
     */
    private val mHandler = Handler()
    private var reason :String? = null
    private var location :String? = null

    /**
     * Posted every SPACE milliseconds, so 100 gives about ten level updates a second while
     * recording.
     */
    private val mUpdateMicStatusTimer = Runnable { updateMicStatus() }
    private val SPACE = 100

    /**
     * Order matters here: the lists get their adapters before setViewListener and initViewModel
     * run, so uploads arriving through the observers always have an adapter to add to.
     */
    override fun initView() {

        //添加语音录入
        Activity_CreateRepair_addMedia.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Without permission, the first press only asks for it and does not record. A
                // granted result does not start recording either, so the user has to press again.
                if (ContextCompat.checkSelfPermission(App.mApplication, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    // 没有授权，编写申请权限代码
                    ActivityCompat.requestPermissions(this,
                        arrayOf(Manifest.permission.RECORD_AUDIO), 1)
                } else {
                        startRecord()
                }
            }
            // On release or cancel the recording is stopped and uploaded only if a sound file
            // exists. A press that never started recording is therefore ignored here.
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                if (tr.soundfile?.exists() == true) {
                    tr.stopRecord()
                    viocedomio.HideRecordingDialog()
                    LogUtils.e("列表添加录音文件,上传录音文件:" + tr.filePath)
                    // The upload result comes back through uploadRecordLiveData and is appended to
                    // the voice clip list.
                    mViewModel.uploadRecord(tr.soundfile!!)
                }
            }
            // Returning true consumes the gesture, so this view keeps receiving the later
            // ACTION_UP and ACTION_CANCEL events of the same press.
            true
        }
        Activity_CreateRepair_ImageList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        Activity_CreateRepair_ImageList.adapter = mAdapter

        Activity_CreateRepair_MediaList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        Activity_CreateRepair_MediaList.adapter = mAdapterRecord

        FittingList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        FittingList.adapter = mAdapterForFittings

        setViewListener()
        initViewModel()

        //添加事件监听
        Activity_CreateRepair_Toolbar.setLeftClick {
            finish()
        }
        Activity_CreateRepair_Toolbar.setRightClick { create() }
        // Each of these views routes its click to onClick below, where the view id picks the
        // branch.
        FleetSelectionLayout.singleClick(this,)
        CartSelectionLayout.singleClick(this,)

        RepairSettleImage.singleClick(this,)
        RepairSettleText.singleClick(this,)
        RepairDebtImage.singleClick(this,)
        RepairDebtText.singleClick(this,)
        reason1Image.singleClick(this,)
        reason1Text.singleClick(this,)
        reason2Image.singleClick(this,)
        reason2Text.singleClick(this,)
        reason3Image.singleClick(this,)
        reason3Text.singleClick(this,)

        location1Image.singleClick(this,)
        location1Text.singleClick(this,)
        location2Image.singleClick(this,)
        location2Text.singleClick(this,)
        location3Image.singleClick(this,)
        location3Text.singleClick(this,)
        addFittingImage.singleClick(this,)
        RepairSweepImage.singleClick(this,)
        RepairSweepText.singleClick(this,)

        // Loads part categories up front so the category popup already has data. It requires
        // mIsLogin to hold a value here, since the !! throws otherwise.
        mViewModel2.getCategoryList(mAppViewModel.mIsLogin.value!!.mLoginData.userId)
    }

    /**
     * Three row groups behave like radio buttons: setting one icon to selected resets its
     * siblings. The payment mode writes status as 1 for settle, 2 for debt and 0 for scan.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            // Leaving debt mode hides the fleet, vehicle, reason and location rows. It also clears
            // their values, so a later submit cannot carry selections that are no longer visible.
            R.id.RepairSettleImage, R.id.RepairSettleText ->{
                RepairSettleImage.setImageResource(R.drawable.ic_svg_radio_select)
                RepairDebtImage.setImageResource(R.drawable.ic_svg_radio_select_no)
                RepairSweepImage.setImageResource(R.drawable.ic_svg_radio_select_no)
                //隐藏车队和车辆
                FleetSelectionLayout.visibility = LinearLayout.GONE
                CartSelectionLayout.visibility = LinearLayout.GONE
                reasonLayout.visibility = LinearLayout.GONE
                locationLayout.visibility = LinearLayout.GONE
                reason1Image.setImageResource(R.drawable.ic_svg_radio_select_no)
                reason2Image.setImageResource(R.drawable.ic_svg_radio_select_no)
                reason3Image.setImageResource(R.drawable.ic_svg_radio_select_no)
                location1Image.setImageResource(R.drawable.ic_svg_radio_select_no)
                location2Image.setImageResource(R.drawable.ic_svg_radio_select_no)
                location3Image.setImageResource(R.drawable.ic_svg_radio_select_no)
                FleetText.text = null
                CartText.text = null
                mFleetId=null
                mCartId =null
                //将checkbox状态更改为结算
                status = 1
                reason = null
                location = null
                isCart=false
                isFleet=false

            }
            // Switching to debt only reveals the rows. Values chosen earlier in debt mode stay
            // until another mode clears them.
            R.id.RepairDebtImage, R.id.RepairDebtText ->{
                RepairDebtImage.setImageResource(R.drawable.ic_svg_radio_select)
                RepairSettleImage.setImageResource(R.drawable.ic_svg_radio_select_no)
                RepairSweepImage.setImageResource(R.drawable.ic_svg_radio_select_no)
                //显示车队和车辆
                FleetSelectionLayout.visibility = LinearLayout.VISIBLE
                CartSelectionLayout.visibility = LinearLayout.VISIBLE
                reasonLayout.visibility = LinearLayout.VISIBLE
                locationLayout.visibility = LinearLayout.VISIBLE
                //将checkbox状态更改为挂账
                status = 2
            }
            // Same reset as settle, but status 0 also makes a successful create open the order
            // detail screen.
            R.id.RepairSweepImage,R.id.RepairSweepText -> {
                RepairSweepImage.setImageResource(R.drawable.ic_svg_radio_select)
                RepairSettleImage.setImageResource(R.drawable.ic_svg_radio_select_no)
                RepairDebtImage.setImageResource(R.drawable.ic_svg_radio_select_no)
                //隐藏车队和车辆
                FleetSelectionLayout.visibility = LinearLayout.GONE
                CartSelectionLayout.visibility = LinearLayout.GONE
                reasonLayout.visibility = LinearLayout.GONE
                locationLayout.visibility = LinearLayout.GONE
                reason1Image.setImageResource(R.drawable.ic_svg_radio_select_no)
                reason2Image.setImageResource(R.drawable.ic_svg_radio_select_no)
                reason3Image.setImageResource(R.drawable.ic_svg_radio_select_no)
                location1Image.setImageResource(R.drawable.ic_svg_radio_select_no)
                location2Image.setImageResource(R.drawable.ic_svg_radio_select_no)
                location3Image.setImageResource(R.drawable.ic_svg_radio_select_no)
                FleetText.text = null
                CartText.text = null
               mCartId =null
                mFleetId=null
                //将checkbox状态更改为扫码
                status = 0
                reason = null
                location = null
                isFleet=false
                isCart=false
            }
            // Only starts the request. The popup opens from the mMotorcadeListLiveData observer
            // once the list arrives, keyed by the flags set here.
            R.id.FleetSelectionLayout -> {
                isFleet = true
                isCart = false
               mViewModel.getMotorcadeList(mAppViewModel.mIsLogin.value!!.mLoginData.userId.toLong())
            }
            // Nothing is requested until a fleet has been chosen, because mFleetId is null before
            // that.
            R.id.CartSelectionLayout ->{
                isCart = true
                isFleet = false
               mFleetId?.let { mViewModel.getMotorcadeList(it.toLong()) }
            }
            // The Chinese label itself is the value stored in reason and sent to the server.
            R.id.reason1Image,R.id.reason1Text -> {
                reason1Image.setImageResource(R.drawable.ic_svg_radio_select)
                reason2Image.setImageResource(R.drawable.ic_svg_radio_select_no)
                reason3Image.setImageResource(R.drawable.ic_svg_radio_select_no)
                reason = "正常维保"
            }
            R.id.reason2Image,R.id.reason2Text -> {
                reason2Image.setImageResource(R.drawable.ic_svg_radio_select)
                reason1Image.setImageResource(R.drawable.ic_svg_radio_select_no)
                reason3Image.setImageResource(R.drawable.ic_svg_radio_select_no)
                reason = "易损易耗"
            }
            R.id.reason3Image,R.id.reason3Text -> {
                reason3Image.setImageResource(R.drawable.ic_svg_radio_select)
                reason1Image.setImageResource(R.drawable.ic_svg_radio_select_no)
                reason2Image.setImageResource(R.drawable.ic_svg_radio_select_no)
               reason = "操作不当"
            }
            // Like reason, the selected label text is what gets submitted as location.
            R.id.location1Image,R.id.location1Text -> {
                location1Image.setImageResource(R.drawable.ic_svg_radio_select)
                location2Image.setImageResource(R.drawable.ic_svg_radio_select_no)
                location3Image.setImageResource(R.drawable.ic_svg_radio_select_no)

               location= "底盘附属"
            }
            R.id.location2Image,R.id.location2Text-> {
                location2Image.setImageResource(R.drawable.ic_svg_radio_select)
                location1Image.setImageResource(R.drawable.ic_svg_radio_select_no)
                location3Image.setImageResource(R.drawable.ic_svg_radio_select_no)
                location= "发动机变速箱"
            }
            R.id.location3Image,R.id.location3Text -> {
                location3Image.setImageResource(R.drawable.ic_svg_radio_select)
                location1Image.setImageResource(R.drawable.ic_svg_radio_select_no)
                location2Image.setImageResource(R.drawable.ic_svg_radio_select_no)
                location= "线路外观"
            }

            // Popup type 1 lists the categories loaded at startup. If that request has not
            // returned, the list is empty.
            R.id.addFittingImage ->{
                showFindPeopleWindow("请选择配件分类",1)

            }
        }
    }

    /**
     * 3 means no payment mode chosen yet, and create refuses to submit while it stays 3.
     */
    private var status: Int? = 3

    private fun setViewListener() {
        val addImageView = Activity_CreateRepair_AddImage
        addImageView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // 800 ms 内的重复点击不响应
            if (currentTimeMillis - addImageView.lastClickTime > 800 || addImageView is Checkable) {
                addImageView.lastClickTime = currentTimeMillis
                if (mImageList.size < 4) openAlbum()
            }
        }

        // All three listeners share one pattern: parse their own field and recompute the sum. For
        // example, 12.5 part, 30 labour and an empty other field give a total of 42.5.
        Activity_CreateRepair_EditFitting.setListener(object : EditShowView.EditShowViewListener {
            override fun onEditTextChange(s: CharSequence?, start: Int, before: Int, count: Int) {
                mFittingPrice = if (s.isNullOrEmpty()) 0.00 else s.toString().toDoubleOrNull() ?: 0.00
                mTotalPrice = ArithmeticUtils.add(ArithmeticUtils.add(mFittingPrice, mArtificialPrice), mOtherPrice)
                Activity_CreateRepair_Total.mContentString = String.format("总金额：¥ $mTotalPrice")
            }
        })
        Activity_CreateRepair_EditArtificial.setListener(object : EditShowView.EditShowViewListener {
            override fun onEditTextChange(s: CharSequence?, start: Int, before: Int, count: Int) {
                mArtificialPrice = if (s.isNullOrEmpty()) 0.00 else s.toString().toDoubleOrNull() ?: 0.00
                mTotalPrice = ArithmeticUtils.add(ArithmeticUtils.add(mFittingPrice, mArtificialPrice), mOtherPrice)
                Activity_CreateRepair_Total.mContentString = String.format("总金额：¥ $mTotalPrice")

            }
        })
        Activity_CreateRepair_EditOther.setListener(object : EditShowView.EditShowViewListener {
            override fun onEditTextChange(s: CharSequence?, start: Int, before: Int, count: Int) {
                mOtherPrice = if (s.isNullOrEmpty()) 0.00 else s.toString().toDoubleOrNull() ?: 0.00
                mTotalPrice = ArithmeticUtils.add(ArithmeticUtils.add(mFittingPrice, mArtificialPrice), mOtherPrice)
                Activity_CreateRepair_Total.mContentString = String.format("总金额：¥ $mTotalPrice")

            }
        })
    }

    private fun initViewModel() {
        mViewModel.mMotorcadeListLiveData.observe(this,object :Observer<ResultMotorcadeList>{
            override fun onChanged(t: ResultMotorcadeList?) {
                // A null or empty list opens no popup and shows nothing.
                if (t!=null && t.list.isNotEmpty()){
                    if (isFleet&& !isCart){
                        mFleetItemList = t.list
                        showFindPeopleWindow("请选择车队",3)
                    }else if (isCart && !isFleet){
                        cartItemList = t.list
                        showFindPeopleWindow("请选择车辆",4)
                    }
                }            }
        })
        // A non-null result in scan mode opens the order detail for that result, and every other
        // case shows a success toast. The screen finishes either way.
        mViewModel.createRepairLiveData.observe(this, Observer {
            if (it!= null&&status ==0) startActivity(ActivityRepairCreateOrderDetail.newIndexIntent(this,it))
            else {
                val toast = Toast.makeText(App.mApplication, "维修记录提交成功！", Toast.LENGTH_SHORT)
                toast.show()
            }
                finish()
        })
        // After each upload the add icon switches to its off drawable once mImageList holds 4 or
        // more items.
        mViewModel.uploadImageLiveData.observe(this, Observer {
            mAdapter.addData(it)
            Activity_CreateRepair_AddImage.setImageResource(
                    if (mImageList.size >= 4) R.drawable.ic_svg_add_image_off else R.drawable.ic_svg_add_image_on)
        })
        mViewModel.uploadRecordLiveData.observe(this, Observer {
            mAdapterRecord.addData(it)
        })
        // Loading state from the repair view model toggles the shared loading indicator.
        mViewModel.apiLoading.observe(this, Observer {
            if (it.isShow) {
                showLoading()
            } else {
                hideLoading()
            }
        })
        // Errors from either view model are shown as a toast with the error message.
        mViewModel.apiException.observe(this, Observer {
            val toast = Toast.makeText(App.mApplication, it.error.message.toString(),
                    Toast.LENGTH_SHORT)
            toast.show()
        })
        mViewModel2.apiException.observe(this,  { it.let {
            val toast = Toast.makeText(App.mApplication, it.error.message.toString(),
                    Toast.LENGTH_SHORT)
            toast.show()
        }
        })
        // An empty category list leaves the previous list in place.
        mViewModel2.getCategoryList.observe(this,  {
            if (it != null && it.list.isNotEmpty()) {
                categoryItemList=it.list
            }
        })
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: login, payment mode,
     * a positive total, then, for debt only, reason, location, fleet and vehicle.
     */
    private fun create() {
        val userId = when(mAppViewModel.mIsLogin.value) {
            null -> {
                Toast.makeText(App.mApplication, "请先登录！", Toast.LENGTH_SHORT).show()
                return
            }
            else -> mAppViewModel.mIsLogin.value!!
        }
        when (status){
            3-> {
                Toast.makeText(App.mApplication, "请选择支付方式！", Toast.LENGTH_SHORT).show()
                return
            }
            else ->{}
        }
        // With every amount at 0 the total is 0, so at least one positive amount is required.
        if (mTotalPrice <= 0) {
            Toast.makeText(App.mApplication, "请填入价格！", Toast.LENGTH_SHORT).show()
            return
        }
        when(status){
            2 -> if (reason.isNullOrEmpty()) {
                Toast.makeText(App.mApplication, "请选择主要维修原因", Toast.LENGTH_SHORT).show()
                return
            }
            else -> {}
        }
        when(status){
            2 -> if (location.isNullOrEmpty()) {
                Toast.makeText(App.mApplication, "请选择主要维修位置", Toast.LENGTH_SHORT).show()
                return
            }
            else -> {}
        }
        when(status){
            2 -> if (mFleetId==null) {
                Toast.makeText(App.mApplication, "请选择车队", Toast.LENGTH_SHORT).show()
                return
            }
            else -> {}
        }
        when(status){
            2 -> if (mCartId==null) {
                Toast.makeText(App.mApplication, "请选择车辆", Toast.LENGTH_SHORT).show()
                return
            }
            else -> {}
        }

        // Amounts are sent in cents, rounded to the nearest cent. For example, 12.5 becomes
        // 1250.
        mViewModel.createRepair(ResponseCreateRepair(
                userId.mLoginData.userId.toInt(),
                Math.round(mFittingPrice * 100).toInt(),
                Math.round(mArtificialPrice * 100).toInt(),
                Math.round(mOtherPrice * 100).toInt(),
                Math.round(mTotalPrice * 100).toInt(),
                Activity_CreateRepair_EditDesc.getEditString(),
                mRecordList,
                mImageList,
                status,
                reason,
                location,
                when (status) {
                     // Fleet and vehicle ids go out only in debt mode. Every other mode sends null
                     // even if a value were set.
                     2 -> mFleetId
                        else -> null
                   },
                when (status) {
                     2 -> mCartId
                        else -> null
                   },
                mAdapterForFittings.data,
        ))
    }

    /**
     * The album opens only after the storage and camera permissions are granted. It is started
     * with request code 20480, which onActivityResult matches.
     */
    fun openAlbum() {
        getPermission("拍照后照片的存储,打开相册需要获取手机的读写存储权限", this, mutableListOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,  Manifest.permission.CAMERA
        )) {
            EasyPhotos.createAlbum(this, true, false, GlideEngine)
                    .setFileProviderAuthority("com.torritia.tianding.fileprovider")
                    .setPuzzleMenu(false).start(20480)
        }
    }

    /**
     * Handles two results: photos from the album under 20480, and a chosen fitting under request
     * 998 with result code 909.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 20480 && resultCode == RESULT_OK && data != null) {
            val resultPhotos = data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")
            if (!resultPhotos.isNullOrEmpty()) {
                // The icon is refreshed here from the count before the new upload. The upload
                // observer refreshes it again afterwards.
                Activity_CreateRepair_AddImage.setImageResource(
                        if (mImageList.size >= 4) R.drawable.ic_svg_add_image_off else R.drawable.ic_svg_add_image_on)
                // Only the first returned photo is used. From Android Q onward it is read through
                // its content URI and a file descriptor; below Q it is decoded from its file path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val uri = resultPhotos[0].uri
                    if (uri != null) {
                        val fileDescriptor = contentResolver.openFileDescriptor(uri, "r")
                        if (fileDescriptor != null) {
                            val bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.fileDescriptor)
                            // The descriptor is closed right after decoding, before the bitmap is
                            // handed to the upload.
                            fileDescriptor.close()
                            mViewModel.uploadImage(bitmap)
                        } else {
                            val toast = Toast.makeText(App.mApplication,"图片上传失败，请重试！", Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    }
                } else resultPhotos[0].path?.apply { mViewModel.uploadImage(ImageUtils.getBitmap(File(this))) }
            }
        }else if (requestCode==998 &&resultCode== 909&& data!=null){
            // The returned fitting must carry both an id and a name, since !! throws on either
            // being null. It is added with 1 in the third field and the remaining fields null.
            dataInventory = data.getParcelableExtra<BeanInventoryInfo?>("data")
            mAdapterForFittings.addData(BeanIdNameList(dataInventory?.id!!,dataInventory?.name!!,1,null,null,null,null,null))
        }
    }

    /**
     * newIndexIntent builds the intent that opens this screen and takes no extras.
     */
    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context  ): Intent {
            return Intent(context, ActivityRepairCreate::class.java)
        }
    }

    override fun getLayoutId(): Int  = R.layout.activity_create_repair
    /**
     * Removing the runnable first keeps updateMicStatus from firing on a destroyed screen.
     */
    override fun onDestroy() {
        mHandler.removeCallbacks(mUpdateMicStatusTimer)
        super.onDestroy()
    }
    /**
     * Request code 1 comes from the record button. The first branch covers an empty result, or a
     * denial where the system will still ask again. The second covers a denial with no further
     * prompt. A grant does nothing here.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            if (grantResults.isEmpty() || (grantResults[0] != PackageManager.PERMISSION_GRANTED && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO))) {
                val toast = Toast.makeText(
                    App.mApplication, "未获得录音权限,无法录音,请添加权限后重试!", Toast.LENGTH_SHORT
                )
                toast.show()
                toast.show()
            } else if (grantResults[0]== PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.RECORD_AUDIO)){
                //拒绝权限了
                val toast = Toast.makeText(
                    App.mApplication, "您选择了拒绝录音权限并拒绝再次询问,请添加权限后重试!", Toast.LENGTH_SHORT
                )
                toast.show()
                toast.show()
            }
        }
    }
    /**
     * The recorder must be started before polling, because updateMicStatus stops as soon as it
     * finds no media recorder.
     */
    private fun startRecord() {
        Toast.makeText(this, "开始录音", Toast.LENGTH_SHORT).show()
        tr.startRecord()
        viocedomio.showRecordingDialog()
        updateMicStatus()
    }
    /**
     * Converts the peak amplitude to decibels as 20·log10(amplitude). For example, 1000 gives 60,
     * and 1 or less gives 0. It re-posts itself every SPACE ms while a recorder exists and stops
     * when there is none.
     */
    private fun updateMicStatus() {
        val mRecord = tr.mMediaRecorder
        if (mRecord != null) {
            val ratio = mRecord.maxAmplitude.toDouble()
            var db = 0.toDouble()// 分贝
            if (ratio > 1)
                db = 20 * Math.log10(ratio)
            viocedomio.ChangeRecordingDialog(db)
            //检测分贝值的间隔
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE.toLong())
        }
    }

    /**
     * Type picks the data (1 category, 3 fleet, 4 vehicle) and also decides what a tap does. The
     * window is 80% of the screen width with integer division, so a 1080 px screen gives 1080/10*8
     * = 864.
     */
    private  fun showFindPeopleWindow(title:String,type:Int) {
        when (type){
            1->{
                mAdapter2.setNewData(categoryItemList)
            }
            3 ->{
                mAdapter2.setNewData(mFleetItemList)
            }
            4->{
                mAdapter2.setNewData(cartItemList)
            }
        }
        val view = View.inflate(this, R.layout.widget_secondary_classification, null)
        val lv_examine_word = view.findViewById<View>(R.id.lv_examine_word) as RecyclerView
        val tv_examine_word_cancel = view.findViewById<View>(R.id.tv_examine_word_cancel) as TextView
        val tv_examine_title = view.findViewById<View>(R.id.tv_examine_title) as TextView
        tv_examine_title.text=title
        lv_examine_word.layoutManager=LinearLayoutManager(this)
        lv_examine_word.adapter=mAdapter2
        // A transparent background drawable together with focus and outside touch lets a tap
        // outside the window close it.
        val popupWindow = PopupWindow(view, ScreenUtils.getScreenWidth() / 10 * 8, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.animationStyle = R.style.popup_style
        // The screen is dimmed to 0.5 while the popup shows, and the dismiss listener set at the
        // end restores it to 1.
        setBackgroundAlpha(this, 0.5f)
        popupWindow.showAtLocation(Activity_CreateRepair_Toolbar, Gravity.CENTER, 0, 0)
        tv_examine_word_cancel.setOnClickListener(View.OnClickListener {
            popupWindow.dismiss()
        })
        // The shared adapter's click listener is replaced each time a window opens, so taps act on
        // the current type. Position indexes the list that matches that type.
        mAdapter2.setOnItemClickListener(OnItemClickListener { _, _, position ->
            popupWindow.dismiss()
            when (type){
                1->{
                    partsTypeName=categoryItemList[position].name
                    // The category id must be non-null, since !! throws otherwise.
                    partsTypeId= categoryItemList[position].id!!
                    // The chosen fitting comes back through onActivityResult under request code
                    // 998.
                    startActivityForResult(ActivityListInquire.newIndexIntent(this,1,partsTypeId),998)
                }
                3 ->{
                    FleetText.text=mFleetItemList[position].name
                    // The stored value is the item's nextId, not its id. It is later checked by
                    // create and sent in debt mode.
                    mFleetId=mFleetItemList[position].nextId.toString()
                }
                4 ->{
                    CartText.text=cartItemList[position].name
                    mCartId=cartItemList[position].nextId.toString()
                }
            }

        })
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener { setBackgroundAlpha(this@ActivityRepairCreate, 1f) }

    }

}
