/*
 * Collects a vehicle maintenance record form, attaches car and parts photos, and submits it
 * through AMaintenanceRecordViewModel. Tapping an add button sets isCarImage or isFittingsImage
 * and opens the EasyPhotos picker. onActivityResult decodes the first picked photo into a bitmap
 * and passes it to uploadImage. The uploadImageLiveData result is appended to whichever adapter
 * the flags point to when it arrives, so those flags pick the target list for every pending
 * upload. Submitting checks the settlement state, company name and maintenance type before
 * building BeanMaintenanceRecord, and the loading indicator is shown on apiLoading and hidden on
 * any result or error.
 */
package com.torritia.tianding.view.activity.maintenanceRecord

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ImageUtils
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.GlideEngine
import com.torritia.tianding.app.utils.getPermission
import com.torritia.tianding.app.utils.singleClick
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.adapter.AdapterImageShow
import kotlinx.android.synthetic.main.activity_maintenance_record.*
import java.io.File
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**车辆维修保养记录
 */
class ActivityMaintenanceRecord: BaseActivity(),View.OnClickListener {

    /**
     * Resolved through Koin on first access, which happens in initViewModel during initView.
     */
    private val mViewModel by lazy { getViewModel<AMaintenanceRecordViewModel>() }

    //普通保养方式
    private var type = 0
    //标记当前选择的是汽车图片还是配件图片
    private var isCarImage = false
    /**
     * Both start false, so an upload result that arrives before any add tap matches neither branch
     * in initViewModel and is dropped.
     */
    private var isFittingsImage = false

    //图片集合
    private var mCarImageList= mutableListOf<String>()
    /**
     * These same list objects are given to the adapters and later placed into
     * BeanMaintenanceRecord on submit.
     */
    private var mFittingsImageList= mutableListOf<String>()
    /**
     * 0 means no settlement state chosen yet, and submit is blocked; onClick sets it to 1 or 2,
     * and 2 (on account) additionally requires a settlement company name.
     */
    private var status=0
    // 汽车图片adapter
    private val mCarAdapter by lazy {
        // Lazy, so it is built on first use in initView, after the layout and its synthetic views
        // exist.
        AdapterImageShow<String>(this,mCarImageList,true,carImageList)
    }
    // 配件图片adapter
    private val mFittingsAdapter by lazy {
        AdapterImageShow<String>(this,mFittingsImageList,true,fittingsImageList)
    }

    override fun getLayoutId(): Int  = R.layout.activity_maintenance_record

    override fun initView() {
        //点击事件
        Activity_MaintenanceRecord_toolbar.setLeftClick{
            finish()
        }
        // Both photo strips scroll horizontally.
        fittingsImageList.layoutManager = LinearLayoutManager(this,RecyclerView.HORIZONTAL,false)
        fittingsImageList.adapter = mFittingsAdapter
        carImageList.layoutManager = LinearLayoutManager(this,RecyclerView.HORIZONTAL,false)
        carImageList.adapter=mCarAdapter
        //添加控件
        fittingsAddImage.singleClick {
            isCarImage = false
            isFittingsImage = true
            // The picker opens only while the list holds fewer than four entries; otherwise the
            // tap does nothing.
            if (mFittingsImageList.size<4){
                openAlbum()
            }
        }
        carAddImage.singleClick {
            isCarImage = true
            isFittingsImage = false
            if (mCarImageList.size<4){
                openAlbum()
            }
        }
        //结款状态已结，
        settleImage.singleClick(this)
        settleText.singleClick(this)
//        结款状态欠款
        settleImageNo.singleClick(this)
        settleTextNo.singleClick(this)
//        普通保养自己
        typeImageSelf.singleClick(this)
        typeTextSelf.singleClick(this)
//        普通保养公司
        typeImageCompany.singleClick(this)
        typeTextCompany.singleClick(this)
        //右上角提交按钮
        Activity_MaintenanceRecord_toolbar.setRightClick{
            // Checks run in order: settlement state, then the company name for the on-account
            // state, then the type; the first failure shows a toast and stops the submit.
            if(status==0){
                Toast.makeText(App.mApplication, "结款状态必填", Toast.LENGTH_SHORT).apply { show() }.show()
                return@setRightClick
            }
            if(status==2){
                if(settlementCompanyEV.getEditString().isNullOrEmpty()){
                    Toast.makeText(App.mApplication, "欠款状态必填欠款车队或公司名", Toast.LENGTH_SHORT).apply { show() }.show()
                    return@setRightClick
                }
            }
            if(type==0) {
                Toast.makeText(App.mApplication, "请选择预约方式", Toast.LENGTH_SHORT).apply { show() }.show()
                return@setRightClick
            }
            val mMaintenanceRecord = BeanMaintenanceRecord(
                oilEV.getEditString(),
                airFilterEV.getEditString(),
                oilFilterEV.getEditString(),
                dieselFilterEV.getEditString(),
                licensePlate.getEditString(),
                brandEV.getEditString(),
                vehicleModelEV.getEditString(),
                engineModelEV.getEditString(),
                maintenanceCycleEV.getEditString(),
                maintenanceKmEV.getEditString(),
                nameEV.getEditString(),
                phoneEV.getEditString(),
                other.getEditString(),
                status,
                settlementCompanyEV.getEditString(),
                if (priceEV.getEditString().isNullOrEmpty()) 0 else (priceEV.getEditString().toDoubleOrNull()?.toInt() ?: 0),
                other2EV.getEditString(),
                mCarImageList,
                mFittingsImageList,
                type
            )
            //上传
            mViewModel.uploadMaintenanceRecord(mMaintenanceRecord)
        }
        //viewModel加载
        initViewModel()
    }
    /**
     * 数据加载
     */
    private fun initViewModel(){
        //图片上传
         mViewModel.uploadImageLiveData.observe(this, Observer {
            // Exactly one flag is true after an add tap, so each uploaded result goes to one
            // adapter only.
            if (isCarImage && !isFittingsImage) {
                hideLoading()
                mCarAdapter.addData(it)
            }
            if (isFittingsImage && !isCarImage){
                hideLoading()
                mFittingsAdapter.addData(it)
            }
        })
        // The submit response is shown as a toast using its toString text.
        mViewModel.uploadMaintenanceRecord.observe(this, Observer {
            hideLoading()
            val mToast = Toast.makeText(App.mApplication,it.toString(), Toast.LENGTH_SHORT).apply { show() }
            mToast.show()
        })
        // Any API failure clears the loading state and shows the error message.
        mViewModel.apiException.observe(this, Observer {
            hideLoading()
            val mToast = Toast.makeText(App.mApplication,it.error.message.toString(), Toast.LENGTH_SHORT).apply { show() }
            mToast.show()
        })
        // Every loading event shows the indicator; the observers above are what hide it again.
        mViewModel.apiLoading.observe(this, Observer {
            showLoading()
        })
    }

    /**
     * 打开相册摄像头
     */
     fun openAlbum(){
        // The picker is launched from the lambda passed to getPermission, together with the
        // storage and camera permissions it lists.
        getPermission("亲,照片存储需要手机的内存的读取权限", this,
            mutableListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
        ) {
            // Started with IMAGE_CODE so that onActivityResult can match the result to this
            // request.
            EasyPhotos.createAlbum(this, true,false,GlideEngine)
                .setFileProviderAuthority("com.torritia.tianding.fileprovider")
                .setPuzzleMenu(false)
                .start(IMAGE_CODE)
        }
    }

    /**
     * 打开相册，摄像头回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with another request code, a cancel, or no data are ignored.
        if (requestCode == IMAGE_CODE && resultCode == RESULT_OK && data != null) {
            val resultPhotos = data.getParcelableArrayListExtra<Photo>(EasyPhotos.RESULT_PHOTOS)
            if (!resultPhotos.isNullOrEmpty()) {
                if (isFittingsImage&& !isCarImage) {
                    // The add icon reflects the list size at this moment: the off icon at four or
                    // more entries, the on icon below that.
                    fittingsAddImage.setImageResource(if(mFittingsImageList.size>=4)R.drawable.ic_svg_add_image_off else R.drawable.ic_svg_add_image_on)

                }
                if (isCarImage&& !isFittingsImage) {
                    carAddImage.setImageResource(if(mCarImageList.size<4)R.drawable.ic_svg_add_image_on else R.drawable.ic_svg_add_image_off)
                }
                // On Android 10 and later the photo is read through its content URI; on older
                // versions it is read from its file path. Only the first picked photo is used
                // either way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    resultPhotos[0].uri?.let { uri ->
                        val pfd = contentResolver.openFileDescriptor(uri, "r")
                        // use closes the descriptor after decoding; if openFileDescriptor returns
                        // null, a failure toast is shown instead of uploading.
                        pfd?.use {
                            val image =
                                BitmapFactory.decodeFileDescriptor(it.fileDescriptor)
                            mViewModel.uploadImage(image)
                        }?:run{
                            var mToast = Toast.makeText(
                                App.mApplication, "图片上传失败，请重试！",
                                Toast.LENGTH_SHORT
                            )
                            mToast.show()
                        }
                    }
                } else {
                    resultPhotos[0].path?.let{
                        val image = ImageUtils.getBitmap(File(it))
                        mViewModel.uploadImage(image)
                    }
                }
            }
        }
    }


    /**
     * 点击事件
     */
    override fun onClick(view: View?) {
        // Each branch sets its state and swaps the two radio icons, so only one option in each
        // pair looks selected.
        when(view?.id){
            R.id.settleImage,R.id.settleText->{
                status=1
                settleImage.setImageResource(R.drawable.ic_svg_radio_select)
                settleImageNo.setImageResource(R.drawable.ic_svg_radio_select_no)
            }
            R.id.settleImageNo,R.id.settleTextNo->{
                status=2
                settleImage.setImageResource(R.drawable.ic_svg_radio_select_no)
                settleImageNo.setImageResource(R.drawable.ic_svg_radio_select)

            }
            R.id.typeImageSelf,R.id.typeTextSelf->{
                typeImageSelf.setImageResource(R.drawable.ic_svg_radio_select)
                typeImageCompany.setImageResource(R.drawable.ic_svg_radio_select_no)
                type=1
            }
            R.id.typeImageCompany,R.id.typeTextCompany->{
                typeImageSelf.setImageResource(R.drawable.ic_svg_radio_select_no)
                typeImageCompany.setImageResource(R.drawable.ic_svg_radio_select)
                type=2
            }

        }
    }



    /**
     * IMAGE_CODE equals 1. newIndexIntent only builds an explicit intent for this screen; the
     * caller must start it.
     */
    companion object{
        /**
         * 打开相册，摄像头所获得回调请求码
         */
        const val IMAGE_CODE = 0X1
        /**
         * 启动维修保养记录界面
         */
        @JvmStatic
        fun newIndexIntent(context: Context): Intent {
            return Intent(context, ActivityMaintenanceRecord::class.java)
        }
    }

}
