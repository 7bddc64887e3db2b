/*
 * Collects a new repair work order (task name, description, up to four photos, voice recordings,
 * date-time, contact name and phone, and an address) and submits it through ACreateTaskViewModel.
 * Photos picked in the album are decoded to bitmaps and handed to uploadImage. Press-and-hold on
 * the microphone icon records through the TaskRecorder from getInstance, and on release the sound
 * file goes to uploadRecord. Upload results come back on LiveData and are added to the two
 * adapters, which were built on the same mImageList and mRecordList objects that submit later
 * sends. App-level login and location LiveData pre-fill the contact and address fields, and both
 * write mLocation, so whichever emits last sets the coordinates sent.
 */
package com.torritia.tianding.view.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.ParcelFileDescriptor
import android.view.MotionEvent
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.model.LatLng
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.TimeUtils
import com.coorchice.library.SuperTextView
import com.gyf.immersionbar.ImmersionBar
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.GlideEngine
import com.torritia.tianding.app.utils.TaskRecorder
import com.torritia.tianding.app.utils.VioceDomio
import com.torritia.tianding.app.utils.getPermission
import com.torritia.tianding.app.utils.lastClickTime
import com.torritia.tianding.app.utils.logUtils.LogUtils
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.BeanLocation
import com.torritia.tianding.model.bean.response.ResponseCreateTask
import com.torritia.tianding.view.adapter.AdapterImageShow
import com.torritia.tianding.view.adapter.AdapterRecord
import com.torritia.tianding.view.viewmodel.ACreateTaskViewModel
import com.torritia.tianding.view.widget.EditShowView
import com.torritia.tianding.view.widget.TipsShowView
import com.torritia.tianding.view.widget.ToolbarView

import java.io.File
import java.util.regex.Pattern

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 新建工单页
 */
class ActivityCreateTask : BaseActivity() {

    companion object {
        /**
         * Request code passed to the album's start call and matched again in onActivityResult.
         */
        const val IMAGE_CODE: Int = 20480

        @JvmStatic
        fun newIndexIntent(context: Context): Intent {
            return Intent(
                context,
                ActivityCreateTask::class.java
            )
        }

    }

    @Volatile
    private var isRecording = false
    internal var mLocation: BeanLocation? = null
    private  var mReady = false// 判断是否准备好
    /**
     * Raised by 0.1 on every updateMicStatus pass, which runs every SPACE (100) ms, so it counts
     * roughly in seconds while sampling runs.
     */
    @Volatile
    private var mTime = 0f // 录音时间
    /**
     * The add-image click only opens the album while this holds fewer than 4 entries, and the list
     * object itself is sent as titleDescImgs on submit.
     */
    internal val mImageList = mutableListOf<String>()//拍照、选照片 列表
    internal val mRecordList = mutableListOf<String>()//录音 列表

    /**
     * Lazy, so the RecyclerView lookup waits until the first use in initView; at construction time
     * the activity has no view hierarchy yet.
     */
    private val mAdapter by lazy {
        AdapterImageShow<String>(
            this,
            mImageList,
            true,
            findViewById<RecyclerView>(R.id.Activity_CreateTask_ImageList)
        )
    }
    private val mAdapterRecord by lazy {
        AdapterRecord<String>(
            this,
            mRecordList,
            true,
            findViewById<RecyclerView>(R.id.Activity_CreateTask_MediaList)
        )
    }

    /**
     * The six true flags turn on the year, month, day, hour, minute and second columns. The chosen
     * date overwrites the same field that initView seeds with the current time.
     */
    internal val mTimePicker by lazy {
        TimePickerBuilder(
            this,
            OnTimeSelectListener { date, _ ->
                findViewById<TipsShowView>(R.id.Activity_CreateTask_TaskDate).setMContentString(
                    TimeUtils.date2String(date)
                )
            })
            .setType(booleanArrayOf(true, true, true, true, true, true))
            .build()
    }
    /**
     * Resolved through Koin on first access, which happens in initView when the observers are
     * attached.
     */
    internal val mViewModel by lazy {
        getViewModel(ACreateTaskViewModel::class)
    }
    var viocedomio:VioceDomio = VioceDomio(this)
    /**
     * Only its mMediaRecorder, soundfile and filePath are read here, and its start and stop calls
     * are made here; they decide whether sampling and upload happen.
     */
    var tr = TaskRecorder.getInstance()
    /**
     * Created on the main thread, so the sampling runnable is always posted back to it.
     */
    private val mHandler = Handler()
    /**
     * Re-posts itself through updateMicStatus, forming a loop until the recorder field is null or
     * onDestroy removes it.
     */
    private val mUpdateMicStatusTimer = Runnable {
        updateMicStatus()
    }


    /**
     * Sampling interval in milliseconds for the microphone level loop.
     */
    private val SPACE = 100 // 间隔取样时间

    private val MSG_AUDIO_REPARED = 0x110

    private val MSG_VOICE_CHANGE = 0x111

    private val MSG_TOO_SHORT_DISMISS = 0x112

    private val STATE_NORMAL = 1//默认的状态

    private val STATE_RECORDING = 2//正在录音

    private val STATE_WANT_TO_CANCEL = 3//希望取消

    private var mCurState: Int = STATE_NORMAL
    override fun getLayoutId(): Int = R.layout.activity_create_task

    override fun initView() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.Color_White)
            .statusBarDarkFont(true)
            .init()
        // Seeds the date with the current time, so a task can be submitted without opening the
        // picker.
        findViewById<TipsShowView>(R.id.Activity_CreateTask_TaskDate).setMContentString(
            TimeUtils.getNowString()
        )
        findViewById<RecyclerView>(R.id.Activity_CreateTask_ImageList).apply {
            this.layoutManager = LinearLayoutManager(this@ActivityCreateTask, RecyclerView.HORIZONTAL, false)
            adapter = mAdapter
        }
        findViewById<RecyclerView>(R.id.Activity_CreateTask_MediaList).apply {
            this.layoutManager = LinearLayoutManager(this@ActivityCreateTask, RecyclerView.HORIZONTAL, false)
            adapter = mAdapterRecord
        }

        // Only a true value closes the screen; a false emission leaves the form open for another
        // try.
        mViewModel.createTaskLiveData.observe(this, Observer {
            if (it) {
                Toast.makeText(App.mApplication, "项目创建成功", Toast.LENGTH_SHORT).show()
                finish()
            }
        })

        mViewModel.uploadRecordLiveData.observe(this, Observer {
            mAdapterRecord.addData(it)
        })

        mViewModel.uploadImageLiveData.observe(this, Observer {
            mAdapter.addData(it)
            // The icon reflects mImageList.size at this moment: 4 or more shows the off drawable,
            // fewer shows the on drawable.
            findViewById<ImageView>(R.id.Activity_CreateTask_AddImage).setImageResource(if (mImageList.size >= 4) R.drawable.ic_svg_add_image_off else R.drawable.ic_svg_add_image_on)
        })
        mViewModel.apiLoading.observe(this, Observer { load ->
            if (load.isShow) showLoading() else hideLoading()
        })
        // One shared observer object turns every API error into a toast.
        mViewModel.apiException.observe(this, ApiExceptionObserver)

        // Fills both address fields from app-wide location updates and replaces mLocation, which
        // submit requires to be non-null.
        mAppViewModel.mLocationLiveData.observe(this, Observer {
            findViewById<EditShowView>(R.id.Activity_CreateTask_Location).setEditString(it.mAddress)
            findViewById<EditShowView>(R.id.Activity_CreateTask_EditLocation).setEditString(it.mAddress)
            mLocation = it
        })
        mAppViewModel.mIsLogin.observe(this, Observer {
            it?.let {bean->
                bean.mAttestData?.let { attest ->
                    attest.mName?.let { name ->
                        findViewById<EditShowView>(R.id.Activity_CreateTask_EditUserName).setEditString(name)
                    }
                    attest.mPhone?.let { phone ->
                        findViewById<EditShowView>(R.id.Activity_CreateTask_EditUserPhone).setEditString(phone)
                    }
                    if (!attest.mAddress.isNullOrEmpty() && !attest.mLat.isNullOrEmpty() && attest.mLat!!.isNotEmpty() && !attest.mLng.isNullOrEmpty() && attest.mLng!!.isNotEmpty()) {
                        findViewById<EditShowView>(R.id.Activity_CreateTask_Location).setEditString(attest.mAddress)
                        findViewById<EditShowView>(R.id.Activity_CreateTask_EditLocation).setEditString(attest.mAddress)
                        val mL = LatLng(attest.mLat!!.toDouble(),attest.mLng!!.toDouble())
                        mLocation = BeanLocation(mL,attest.mAddress!!)
                    }
                }
            }
        })
        // Shows the recording list, the microphone icon and its label.
        findViewById<RecyclerView>(R.id.Activity_CreateTask_MediaList).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.Activity_CreateTask_addMedia).visibility = View.VISIBLE
        findViewById<TextView>(R.id.Activity_CreateTask_Media).visibility = View.VISIBLE
        initClick()
    }



    /**
     * getMaxAmplitude gives the peak since the previous call, and it is turned into decibels as
     * 20·log10(peak). For example, a peak of 1000 gives 60 dB. A peak of 1 or less maps to 0, so
     * log10 is never given zero. The loop continues only while tr.mMediaRecorder is non-null.
     */
    private fun updateMicStatus() {
        if (tr.mMediaRecorder != null) {
            val ratio = tr.mMediaRecorder.getMaxAmplitude().toDouble()
            val db = if (ratio > 1) 20 * Math.log10(ratio) else 0.0
            viocedomio.ChangeRecordingDialog(db)
            mTime += 0.1f

            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE.toLong())
        }
    }
    override fun onDestroy() {
        // Drops any pending sampling post, so the runnable cannot run after the activity is gone.
        mHandler.removeCallbacks(mUpdateMicStatusTimer)
        super.onDestroy()
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 1 is the one the microphone touch listener uses. A grant starts nothing here, so
        // the user has to press again to record.
        if(requestCode == 1){
            // The platform returns an empty array when the permission dialog was interrupted.
            if (grantResults.isEmpty()) {
                //Toast
                val toast = Toast.makeText(App.mApplication,"未获得录音权限,无法录音,请添加权限后重试!",Toast.LENGTH_SHORT)
                toast.show()
                toast.show()
            }else if(grantResults[0] == -1 && !ActivityCompat.shouldShowRequestPermissionRationale(this,"android.permission.RECORD_AUDIO")){
                //Toast
                val toast = Toast.makeText(App.mApplication,"您选择了拒绝录音权限并拒绝再次询问,请添加权限后重试!",Toast.LENGTH_SHORT)
                toast.show()
                toast.show()
            }
        }
    }
    private fun initClick() {
        // A press either asks for RECORD_AUDIO or starts recording. A release stops recording and
        // uploads only if the recorder's sound file exists, so a release after a permission prompt
        // does nothing.
        findViewById<ImageView>(R.id.Activity_CreateTask_addMedia).setOnTouchListener(View.OnTouchListener
        { v, event ->
            if (event.getAction() == MotionEvent.ACTION_DOWN) {   //按下说话
                // 按下
                //判断是否有录音权限
                if (ContextCompat.checkSelfPermission(App.mApplication,"android.permission.RECORD_AUDIO")!= PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(this,arrayOf("android.permission.RECORD_AUDIO"),1)
                }else{
                    startRecord()
                }
            }

            // CANCEL is handled like UP, so a gesture taken over by a parent view still ends the
            // recording.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {    //抬起结束
                //判断tr 是 不是正在录音
                if (tr.soundfile != null &&tr.soundfile.exists()) {
                    tr.stopRecord()
                    viocedomio.HideRecordingDialog()

                    //这里的路径则为语音文件，根据文件路径，进行网络上传操作
                    LogUtils.e("列表添加录音文件,上传录音文件:${tr.filePath}")

                    mViewModel.uploadRecord(tr.soundfile)
                }
            }

            // Consuming the event keeps UP and CANCEL coming to this listener after DOWN.
            true
        })
        findViewById<ToolbarView>(R.id.Activity_CreateTask_Toolbar).setLeftClick {
            finish()
        }
        // Each debounced handler drops clicks within 800 ms of the last accepted click on the same
        // view, unless the view is Checkable. This one only hides the soft keyboard.
        findViewById<LinearLayout>(R.id.Activity_CreateTask_RootLayout).setOnClickListener {
            (System.currentTimeMillis()).let { time ->
                if (time - it.lastClickTime > 800 || it is Checkable) {
                    it.lastClickTime = time
                    findViewById<LinearLayout>(R.id.Activity_CreateTask_RootLayout).isFocusable = true
                    KeyboardUtils.hideSoftInput(this)
                }
            }
        }
        findViewById<ImageView>(R.id.Activity_CreateTask_AddImage).setOnClickListener {
            (System.currentTimeMillis()).let { time ->
                if (time - it.lastClickTime > 800 || it is Checkable) {
                    it.lastClickTime = time
                    // Caps the photos at 4, the same limit that switches the icon off.
                    if (mImageList.size < 4){
                        openAlbum()
                    }
                }
            }
        }
        findViewById<TipsShowView>(R.id.Activity_CreateTask_TaskDate).setOnClickListener {
            (System.currentTimeMillis()).let { time ->
                if (time - it.lastClickTime > 800 || it is Checkable) {
                    it.lastClickTime = time
                    mTimePicker.show()
                }
            }
        }
        findViewById<EditShowView>(R.id.Activity_CreateTask_Location).setOnClick {
            // Opens the map screen; a chosen place is expected back through
            // mAppViewModel.mLocationLiveData.
            startActivity(ActivityMapLocation.newIndexIntent(this))
        }
        findViewById<SuperTextView>(R.id.Activity_CreateTask_BtnOrder).setOnClickListener {
            (System.currentTimeMillis()).let { time ->
                if (time - it.lastClickTime > 800 || it is Checkable) {
                    it.lastClickTime = time
                    // Checks run in order and stop at the first failure: task name, then name,
                    // then phone present, then phone format, then address.
                    if (findViewById<EditShowView>(R.id.Activity_CreateTask_EditTaskName).getEditString().length == 0) {
                        Toast.makeText(App.mApplication, "请填入维修内容！", Toast.LENGTH_SHORT).show()
                    }else if (findViewById<EditShowView>(R.id.Activity_CreateTask_EditUserName).getEditString().length == 0){
                        Toast.makeText(App.mApplication, "请填入姓名！", Toast.LENGTH_SHORT).show()
                    }else if (findViewById<EditShowView>(R.id.Activity_CreateTask_EditUserPhone).getEditString().isEmpty()){
                        Toast.makeText(App.mApplication, "请填入电话！", Toast.LENGTH_SHORT).show()
                    }else if (!Pattern.compile("^1[0-9][0-9]{9}\$").matcher(findViewById<EditShowView>(R.id.Activity_CreateTask_EditUserPhone).getEditString()).matches()){
                        Toast.makeText(App.mApplication, "号码格式不对！", Toast.LENGTH_SHORT).show()
                    }else{
                        findViewById<EditShowView>(R.id.Activity_CreateTask_EditLicensePlate).getEditString().length
                        // Both address fields must be non-empty and mLocation must be set, because
                        // the coordinates come only from mLocation.
                        if (findViewById<EditShowView>(R.id.Activity_CreateTask_EditLocation).getEditString().isEmpty() || findViewById<EditShowView>(R.id.Activity_CreateTask_Location).getEditString().isEmpty() || mLocation == null){
                            Toast.makeText(App.mApplication, "请填入地址！", Toast.LENGTH_SHORT).show()
                        }else{
                            // Requires mIsLogin.value to be non-null, because !! throws otherwise.
                            // The image and record lists are passed as the live list objects.
                            val mTask = ResponseCreateTask(
                                title = findViewById<EditShowView>(R.id.Activity_CreateTask_EditTaskName).getEditString(),
                                titleDesc = findViewById<EditShowView>(R.id.Activity_CreateTask_EditDesc).getEditString(),
                                titleDescImgs = mImageList,
                                titleDescRecord = mRecordList,
                                dateTime = findViewById<TipsShowView>(R.id.Activity_CreateTask_TaskDate).mContentString.toString(),
                                userName = findViewById<EditShowView>(R.id.Activity_CreateTask_EditUserName).getEditString(),
                                userId = mAppViewModel.mIsLogin.value!!.mLoginData.openId,
                                number = findViewById<EditShowView>(R.id.Activity_CreateTask_EditUserPhone).getEditString(),
                                address = findViewById<EditShowView>(R.id.Activity_CreateTask_EditLocation).getEditString(),
                                mLat = mLocation!!.mLatLng.latitude,
                                mLng = mLocation!!.mLatLng.longitude

                            )
                            mViewModel.createTask(mTask)
                        }
                    }
                }
            }
        }

    }

    /**
     * 开始录音
     */
    private fun startRecord() {
        Toast.makeText(this, "开始录音", Toast.LENGTH_SHORT).show()
        // The recorder starts before updateMicStatus, because the sampling loop exits at once when
        // tr.mMediaRecorder is null.
        tr.startRecord()
        viocedomio.showRecordingDialog()
        updateMicStatus()
    }


    internal fun openAlbum() {
        // The album opens from the callback given to getPermission, together with the reason text
        // and the storage and camera permissions.
        getPermission(
            "拍照后照片的存储,打开相册需要获取手机的读写存储权限",this,
            mutableListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)
        ) {
            // The selection comes back to onActivityResult under IMAGE_CODE.
            EasyPhotos.createAlbum(this, true, false, GlideEngine)//参数说明：上下文，是否显示相机按钮，是否使用宽高数据，图片加载引擎
                .setFileProviderAuthority("com.torritia.tianding.fileprovider")//FileProvider的authority
                .setPuzzleMenu(false)//不显示拼图菜单
                .start(IMAGE_CODE)//请求码返回选择的照片
        }
    }
    /**
     * Only the first returned photo is uploaded. The icon is updated before the upload, so it
     * still reflects the count without this image.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            IMAGE_CODE -> if (resultCode == RESULT_OK && data != null) {
                val resultPhotos = data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")
                // 这里是返回的选择或拍摄的照片集合
                if (resultPhotos != null && resultPhotos.isNotEmpty()){
                    findViewById<ImageView>(R.id.Activity_CreateTask_AddImage).setImageResource(if (mImageList.size >= 4) R.drawable.ic_svg_add_image_off else R.drawable.ic_svg_add_image_on)
                    // From API 29 file paths are generally not readable under scoped storage, so
                    // the image is read through its content URI.
                    if (android.os.Build.VERSION.SDK_INT >= 29) {
                        //不同的android版本获取Path的方式不同
                        val uri: Uri? = resultPhotos[0].uri
                        if (uri != null) {
                            val pfd: ParcelFileDescriptor? = contentResolver.openFileDescriptor(uri, "r")
                            if (pfd != null) {
                                var bitmap = BitmapFactory.decodeFileDescriptor(pfd.fileDescriptor)
                                // Closed right after decoding, because the bitmap no longer needs
                                // the descriptor.
                                pfd.close()
                                mViewModel.uploadImage(bitmap)
                            }else{
                                Toast.makeText(App.mApplication,"图片上传失败，请重试！",Toast.LENGTH_SHORT).show()
                            }
                        }
                    } else {
                        // Below API 29 the file path is read directly; a null path skips the
                        // upload without a message.
                        val path = resultPhotos[0].path
                        if (path != null) {
                            var bitmap = ImageUtils.getBitmap(File(path))
                            mViewModel.uploadImage(bitmap)
                        }
                    }
                }
            }
            else -> {
            }
        }
    }


}
