/*
 * Screen for entering and submitting a new debt record: title, description, photos, voice clips,
 * three fee amounts, the debtor's name, ID or plate number and phone, and an agreed repayment
 * date. Each fee edit recomputes the total shown on screen. Each photo or voice clip is uploaded
 * through ACreateOverdraftViewModel as soon as it is picked or recorded, and the view model's
 * LiveData callbacks append the results to two horizontal lists. The toolbar's right button runs
 * create(), which checks the form in a fixed order and then sends getData() to the view model.
 * When the view model reports a created record, the screen opens the detail screen with that
 * result and the same form snapshot, then closes itself.
 */
package com.torritia.tianding.view.activity.business.repair

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.TimeUtils
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.GlideEngine
import com.torritia.tianding.app.utils.ArithmeticUtils
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.getPermission
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.app.utils.TaskRecorder
import com.torritia.tianding.app.utils.VioceDomio
import com.torritia.tianding.app.utils.logUtils.LogUtils
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.response.ResponseCreateOverdraft
import com.torritia.tianding.view.adapter.AdapterImageShow
import com.torritia.tianding.view.adapter.AdapterRecord
import com.torritia.tianding.view.viewmodel.ACreateOverdraftViewModel
import com.torritia.tianding.view.widget.EditShowView
import com.torritia.tianding.view.widget.TipsShowView
import com.torritia.tianding.view.widget.ToolbarView

import java.io.File

import org.koin.androidx.viewmodel.ext.android.getViewModel

class ActivityRepairCreateOverdraft : BaseActivity() {

    companion object{
        /**
         * Builds a plain explicit Intent with no extras, so the screen always opens with an empty
         * form.
         */
        @JvmStatic
        fun newIndexIntent(context: Context): Intent {
            return Intent(context, ActivityRepairCreateOverdraft::class.java)
        }
    }

    /**
     * These three fee fields start at 0.0 and are rewritten only by their own edit listeners. An
     * empty or unparsable entry also counts as 0.0.
     */
    private var mArtificialPrice: Double = 0.0
    private var mFittingPrice: Double = 0.0
    private var mOtherPrice: Double = 0.0
    /**
     * Holds the last computed sum of the three fees. create() reads it to reject a zero or
     * negative total, and getData() sends it as text.
     */
    private var mTotalPrice: Double = 0.0
    /**
     * Holds the photo entries shown in the image list. The add-photo button and the add-photo icon
     * both check its size against 4.
     */
    val mImageList: MutableList<String> = mutableListOf()

    /**
     * Created lazily on first use, which happens when initView assigns it to the image
     * RecyclerView. The same RecyclerView is passed into the adapter, and mImageList is its
     * backing data.
     */
    private val mAdapter: AdapterImageShow<String> by lazy {
        findViewById<RecyclerView>(R.id.Activity_CreateOverdraft_ImageList).run {
            val adapter =
                AdapterImageShow<String>(this@ActivityRepairCreateOverdraft, mImageList, true,this)
            adapter
        }
    }

    private val mRecordList:MutableList<String> = mutableListOf()
    private val mViewModel: ACreateOverdraftViewModel by lazy {
        getViewModel<ACreateOverdraftViewModel>()
    }

    /**
     * Built the same way as mAdapter, but for the voice-clip RecyclerView, with mRecordList as its
     * backing data.
     */
    private val mAdapterRecord: AdapterRecord<String> by lazy {
        findViewById<RecyclerView>(R.id.Activity_CreateOverdraft_MediaList).run {
            val recordAdapter =
                AdapterRecord<String>(this@ActivityRepairCreateOverdraft, mRecordList, true,this)
            recordAdapter
        }
    }

    var viocedomio = VioceDomio(this)
    var tr = TaskRecorder()
    private val mHandler = Handler()
    /**
     * A Runnable kept in one field so that updateMicStatus can re-post it and onDestroy can remove
     * exactly the same instance.
     */
    private val mUpdateMicStatusTimer = Runnable { updateMicStatus() }
    /**
     * Polling interval in milliseconds between volume readings while recording.
     */
    private val SPACE = 100

    // 选择约定还款日期,只显示年月日
    private val mTimePicker: TimePickerView by lazy {
        TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            findViewById<TipsShowView>(R.id.Activity_Create_Overdraft_TaskDate).mContentString =
                TimeUtils.date2String(date)
        }).setType(booleanArrayOf(true, true, true, false, false, false)).build()
    }

    /**
     * Converts the recorder's peak amplitude to decibels and reschedules itself every SPACE ms. It
     * stops on its own once mMediaRecorder is null. Worked example: an amplitude of 1000 gives 20
     * × log10(1000) = 60. Any amplitude of 1 or less is treated as 0 dB, which avoids log10(0).
     */
    private fun updateMicStatus() {
        if (tr.mMediaRecorder != null) {
            val vioceVolume = tr.mMediaRecorder.maxAmplitude.toDouble()
            val db = if (vioceVolume > 1) 20 * Math.log10(vioceVolume) else 0.0
            LogUtils.eTag("分贝", db.toString())
            viocedomio.ChangeRecordingDialog(db)
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE.toLong())
        }


    }

    override fun onDestroy() {
        // Drops any pending volume poll, so that the Runnable never runs after the activity is
        // gone.
        mHandler.removeCallbacks(mUpdateMicStatusTimer)
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //检查权限状态
        if (requestCode == 1) {
            // This branch covers a denial where the system would still show a rationale, meaning
            // the user may be asked again later.
            if (grantResults != null && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED &&
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {

                var toas =  Toast.makeText(
                    App.mApplication,
                    "未获得录音权限,无法录音,请添加权限后重试!",
                    Toast.LENGTH_SHORT)
                toas.show()
                toas.show()
                return
            }
            // This branch covers a denial without a rationale, which means "don't ask again" was
            // ticked and only the system settings can restore access.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.RECORD_AUDIO
                    )
                ) {
                    // 在权限请求时勾选了不再询问的选项并点击了拒绝, 需要手动开启相关权限
                    val toast = Toast.makeText(
                        App.mApplication,
                        "您选择了拒绝录音权限并拒绝再次询问,请添加权限后重试!",
                        Toast.LENGTH_SHORT
                    )

                    toast.show()
                    toast.show()
                }
            }
        }
    }

    /**
     * Recording starts first, then the volume dialog is shown. Calling updateMicStatus directly
     * starts the 100 ms polling loop.
     */
    private fun startRecord() {
        Toast.makeText(this, "开始录音", Toast.LENGTH_SHORT).show()
        tr.startRecord()
        viocedomio.showRecordingDialog()
        updateMicStatus()

    }


    override fun initView() {
        findViewById<ToolbarView>(R.id.Activity_CreateOverdraft_Toolbar).setLeftClick {
            finish()
        }
        findViewById<ToolbarView>(R.id.Activity_CreateOverdraft_Toolbar).setRightClick {
            create()
        }
        // Press-and-hold recording is driven by raw touch events rather than clicks, so that
        // pressing starts the recording and lifting the finger ends it.
        findViewById<ImageView>(R.id.Activity_CreateOverdraft_addMedia).run {
            setOnTouchListener(object : View.OnTouchListener{
                override fun onTouch(v: View?, event: MotionEvent): Boolean {

                    // On press, the button either asks for microphone permission (request code 1)
                    // or starts recording. It never does both in the same press.
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        if (ContextCompat.checkSelfPermission(
                                App.mApplication,
                                Manifest.permission.RECORD_AUDIO
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            ActivityCompat.requestPermissions(this@ActivityRepairCreateOverdraft, arrayOf(Manifest.permission.RECORD_AUDIO), 1)
                        } else {
                            startRecord()
                        }
                }
                // CANCEL is handled like UP, so a gesture taken over by a parent view still stops
                // the recording. Nothing is stopped or uploaded unless a sound file exists on
                // disk.
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    if (tr.soundfile != null&&tr.soundfile.exists()){
                        tr.stopRecord()
                        viocedomio.HideRecordingDialog()

                        LogUtils.e("列表添加录音文件,上传录音文件:"+tr.filePath)
                        // The uploaded clip reaches the list only through uploadRecordLiveData,
                        // not here.
                        mViewModel.uploadRecord(tr.soundfile)
                    }
                }
                // Returning true consumes the DOWN event, which is what makes the matching UP or
                // CANCEL reach this listener.
                return true
                }



            })

        }
        findViewById<RecyclerView>(R.id.Activity_CreateOverdraft_ImageList).run {
            layoutManager =
                LinearLayoutManager(
                    this@ActivityRepairCreateOverdraft,
                    LinearLayoutManager.HORIZONTAL, false
                )
            adapter = mAdapter
        }
        findViewById<RecyclerView>(R.id.Activity_CreateOverdraft_MediaList).run {
            layoutManager =
                LinearLayoutManager(
                    this@ActivityRepairCreateOverdraft,
                    LinearLayoutManager.HORIZONTAL, false
                )
            adapter = mAdapterRecord
        }

        setViewListener()
        initViewModel()
    }

    /**
     * Wires the photo button, the three fee inputs and the date picker.
     */
    private fun setViewListener() {
        findViewById<ImageView>(R.id.Activity_CreateOverdraft_AddImage).run {
            setOnClickListener {
                // 800毫秒内忽略重复点击
                val currentTime = System.currentTimeMillis()
                // Ignores a tap that comes within 800 ms of the last recorded tap. Example: a tap
                // at 1500 ms after one at 1000 ms differs by 500, so it is dropped. Views that
                // implement Checkable skip this check.
                if (currentTime - this.getLastClickTime() > 800 || this is Checkable) {
                    this.setLastClickTime(currentTime)
                    // The album opens only while fewer than 4 photos are listed.
                    if (mImageList.size < 4) {
                        openAlbum()
                    }
                }

            }
        }

        findViewById<EditShowView>(R.id.Activity_CreateOverdraft_EditFitting).run {
            setListener(object : EditShowView.EditShowViewListener {
                override fun onEditTextChange(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                    // Empty input and text that is not a number (such as "abc") both become 0.0,
                    // so the total stays computable while the user is typing.
                    mFittingPrice = if (s != null && s.isNotEmpty())
                        s.toString().toDoubleOrNull() ?: 0.0
                    else 0.0

                    // All three fee listeners recompute the total from all three fields, so
                    // editing any one fee keeps the total consistent with the others.
                    mTotalPrice = ArithmeticUtils.add(
                        ArithmeticUtils.add(mFittingPrice, mArtificialPrice),
                        mOtherPrice
                    )

                    // The total is embedded with a string template before formatting. A total of
                    // 42.5 shows as "总金额：¥ 42.5".
                    this@ActivityRepairCreateOverdraft.findViewById<TipsShowView>(R.id.Activity_CreateOverdraft_Total).mContentString =
                        String.format("总金额：¥ $mTotalPrice")
                }

            })
        }
        findViewById<EditShowView>(R.id.Activity_CreateOverdraft_EditArtificial).run {
            setListener(object : EditShowView.EditShowViewListener {
                override fun onEditTextChange(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                    mArtificialPrice = if (s != null && s.isNotEmpty())
                        s.toString().toDoubleOrNull() ?: 0.0
                    else 0.0

                    mTotalPrice = ArithmeticUtils.add(
                        ArithmeticUtils.add(mFittingPrice, mArtificialPrice),
                        mOtherPrice
                    )

                    this@ActivityRepairCreateOverdraft.findViewById<TipsShowView>(R.id.Activity_CreateOverdraft_Total).mContentString =
                        String.format("总金额：¥ $mTotalPrice")
                }

            })
        }
        findViewById<EditShowView>(R.id.Activity_CreateOverdraft_EditOther).run {
            setListener(object : EditShowView.EditShowViewListener {
                override fun onEditTextChange(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                    mOtherPrice = if (s != null && s.isNotEmpty()) s.toString().toDoubleOrNull() ?: 0.0
                    else 0.0

                    mTotalPrice = ArithmeticUtils.add(
                        ArithmeticUtils.add(mFittingPrice, mArtificialPrice),
                        mOtherPrice
                    )

                    this@ActivityRepairCreateOverdraft.findViewById<TipsShowView>(R.id.Activity_CreateOverdraft_Total).mContentString =
                        String.format("总金额：¥ $mTotalPrice")
                }

            })
        }
        findViewById<TipsShowView>(R.id.Activity_Create_Overdraft_TaskDate).run {
            setOnClickListener {
                val currentTime = System.currentTimeMillis()
                // Uses the same 800 ms tap guard as the photo button before showing the date
                // picker.
                if (currentTime - this.getLastClickTime() > 800 || (this as View) is Checkable) {
                    this.setLastClickTime(currentTime)
                    mTimePicker.show()
                }
            }
        }
    }

    private fun initViewModel() {
        mViewModel.run {
            // An empty or null result from creation counts as a failure and the screen stays open.
            // Otherwise getData() is read again here, so the detail screen receives the form as it
            // is at this moment.
            createOverdraftLiveData.observe(this@ActivityRepairCreateOverdraft, Observer {

                if (it.isNullOrEmpty()) {
                    val toast = Toast.makeText(
                        App.mApplication,
                        "数据异常,请重试!",
                        Toast.LENGTH_SHORT
                    )

                    toast.show()
                    toast.show()
                    return@Observer
                }
                startActivity(
                    ActivityRepairOverdraftDetail.newIndexIntent(
                        this@ActivityRepairCreateOverdraft,
                        it,
                        getData()
                    )
                )
                    finish()
            })

            // Each uploaded photo is appended, and then the add-photo icon switches to its "off"
            // drawable once mImageList holds 4 or more entries.
            uploadImageLiveData.observe(this@ActivityRepairCreateOverdraft, Observer {
                mAdapter.addData(it)
                findViewById<ImageView>(R.id.Activity_CreateOverdraft_AddImage).setImageResource(
                        if (mImageList.size >= 4) R.drawable.ic_svg_add_image_off else R.drawable.ic_svg_add_image_on)
            })
            uploadRecordLiveData.observe(this@ActivityRepairCreateOverdraft, Observer {
                mAdapterRecord.addData(it)
            })

            apiLoading.observe(this@ActivityRepairCreateOverdraft, Observer {
                if (it.isShow) showLoading() else hideLoading()
            })

            // Any API error is shown using the exception's message text.
            apiException.observe(this@ActivityRepairCreateOverdraft, Observer {
                val toast = Toast.makeText(
                    App.mApplication,
                    it.error.message.toString(),
                    Toast.LENGTH_SHORT
                )

                toast.show()
                toast.show()
            })
        }

    }

    /**
     * Builds the request from the current form contents and the login state. The !! on mLoginData
     * throws if login data is missing, because create() only checks that mIsLogin has a value. The
     * fee breakdown becomes text such as "配件费用:12.5,人工费用:30.0,其他费用:0.0".
     */
    private fun getData(): ResponseCreateOverdraft =
        ResponseCreateOverdraft(
            mAppViewModel.mIsLogin.value?.mLoginData!!.userId.toString(),
            findViewById<EditShowView>(R.id.Activity_CreateOverdraft_EditTitle).editString,
            findViewById<EditShowView>(R.id.Activity_CreateOverdraft_EditDesc).editString,
            mImageList,
            mRecordList,
            mTotalPrice.toString(),
            "配件费用:$mFittingPrice,人工费用:$mArtificialPrice,其他费用:$mOtherPrice",
            findViewById<EditShowView>(R.id.Activity_CreateOverdraft_IdentityCard).editString,
           findViewById<TipsShowView>(R.id.Activity_Create_Overdraft_TaskDate).mContentString.toString(),
            findViewById<EditShowView>(R.id.Activity_CreateOverdraft_NikeName).editString,
            findViewById<EditShowView>(R.id.Activity_CreateOverdraft_phone).editString,
            null,
            null,
            null,
            null,
            0,
            mAppViewModel.mIsLogin.value?.mAttestData?.mName,
            mAppViewModel.mIsLogin.value?.mAttestData?.mPhone,
            mAppViewModel.mIsLogin.value?.mAttestData?.mIDCard,
            null,
            null,
            null,
            null
        )

    /**
     * Checks run in a fixed order: login, title, description, total, name, ID or plate number,
     * phone, then date. Only the first failing check shows its message and stops the submission.
     */
    private fun create() {
        if (mAppViewModel.mIsLogin.value == null) {
            val toast = Toast.makeText(
                App.mApplication,
                "请先登录！",
                Toast.LENGTH_SHORT
            )

            toast.show()
            return
        }
        if (findViewById<EditShowView>(R.id.Activity_CreateOverdraft_EditTitle).editString.length == 0) {

            val toast = Toast.makeText(
                App.mApplication,
                "请填入欠款标题！",
                Toast.LENGTH_SHORT
            )

            toast.show()
            return
        }
        if (findViewById<EditShowView>(R.id.Activity_CreateOverdraft_EditDesc).editString.length == 0) {

            val toast = Toast.makeText(
                App.mApplication,
                "请填入欠款内容！",
                Toast.LENGTH_SHORT
            )

            toast.show()
            return
        }
        // A total of exactly 0 is rejected as well, so at least one fee must be positive.
        if (mTotalPrice <= 0) {

            val toast = Toast.makeText(
                App.mApplication,
                "请填入价格！",
                Toast.LENGTH_SHORT
            )

            toast.show()
            return
        }
        if (findViewById<EditShowView>(R.id.Activity_CreateOverdraft_NikeName).editString.length == 0) {
            val toast = Toast.makeText(
                App.mApplication,
                "请填入欠款人姓名！",
                Toast.LENGTH_SHORT
            )

            toast.show()
            return
        }

        if (findViewById<EditShowView>(R.id.Activity_CreateOverdraft_IdentityCard).editString.length == 0) {
            val toast = Toast.makeText(
                App.mApplication,
                "请填入欠款人证件号码或车牌号码！",
                Toast.LENGTH_SHORT
            )

            toast.show()
            return
        }
        if (findViewById<EditShowView>(R.id.Activity_CreateOverdraft_phone).editString.length == 0) {

            val toast = Toast.makeText(
                App.mApplication,
                "请填入欠款人电话！",
                Toast.LENGTH_SHORT
            )

            toast.show()
            return
        }
        val mTime = findViewById<TipsShowView>(R.id.Activity_Create_Overdraft_TaskDate).mContentString
        // The date view still holding the literal "选择时间" means no date was ever picked.
        if ("选择时间" == mTime) {
            val toast = Toast.makeText(
                App.mApplication,
                "请选择约定还款时间！",
                Toast.LENGTH_SHORT
            )

            toast.show()
            return
        }
        mViewModel.createOverdraft(getData())


    }

    internal fun openAlbum() {

        // Asks for storage and camera permissions, shows the given reason text, and passes the
        // album launch as the callback.
        getPermission(
            "拍照后照片的存储,打开相册需要获取手机的读写存储权限",
            this,
            mutableListOf<String>(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )

        ) {

            // Starts the album with request code 20480, which onActivityResult matches on.
            EasyPhotos.createAlbum(this, true, false, GlideEngine)
                .setFileProviderAuthority("com.torritia.tianding.fileprovider")
                .setPuzzleMenu(false).start(20480)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only the album's request code with a successful result. A cancelled pick or
        // missing data is ignored.
        if (requestCode == 20480 && resultCode == RESULT_OK && data != null) {
            val selectedPhotos: ArrayList<Photo>? =
                data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS)
            if (selectedPhotos.isNullOrEmpty()) return
            // The icon is updated from the list size before this pick is uploaded. The upload
            // callback updates it again once the new image has been added.
            findViewById<ImageView>(R.id.Activity_CreateOverdraft_AddImage).run {
                setImageResource(if (mImageList.size >= 4) R.drawable.ic_svg_add_image_off else R.drawable.ic_svg_add_image_on)
            }

            // From API 29 the photo is read through its content URI. Older versions decode the
            // file path directly.
            if (Build.VERSION.SDK_INT >= 29) {

                // Only the first selected photo is used, even if the album returned several.
                selectedPhotos[0].uri?.let {
                    val parcelFileDescriptor = contentResolver.openFileDescriptor(it, "r")
                    // The use block closes the descriptor after decoding. If openFileDescriptor
                    // returns null, the elvis branch shows an upload-failed message instead.
                    parcelFileDescriptor?.use { parcelFileDescriptor ->
                        val bitmap: Bitmap =
                            BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.fileDescriptor)

                        mViewModel.uploadImage(bitmap)
                    } ?: Toast.makeText(App.mApplication, "图片上传失败，请重试！", Toast.LENGTH_SHORT)
                        .run {
                            show()
                        }
                }
            } else {
                selectedPhotos[0].path?.let {
                    (ImageUtils.getBitmap(File(it))).let { bm->
                        mViewModel.uploadImage(bm)
                    }
                }
            }
        }
    }


    /**
     * Supplies the layout that the base activity inflates, which holds every view ID looked up
     * above.
     */
    override fun getLayoutId(): Int = R.layout.activity_create_overdraft

}
