/*
 * Lets the user enter or edit an address (name, phone, picked location, default flag) and saves it
 * through ACreateAddressViewModel. A BeanAddress passed in the "Address" extra prefills the form
 * and is updated in place; otherwise saveAddress builds a new one. Tapping the location field
 * opens ActivityMapLocation, and the picked result arrives through
 * mAppViewModel.mLocationLiveData, which fills mLocation and the field. Submit validates the
 * fields, then saveAddress merges form and location into mAddressData; a true save result flags
 * mUpdateLocationLiveData and closes the screen.
 */
package com.torritia.tianding.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Checkable
import android.widget.Toast
import androidx.lifecycle.Observer
import com.coorchice.library.SuperTextView
import com.kyleduo.switchbutton.SwitchButton
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.lastClickTime
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.BeanAddress
import com.torritia.tianding.model.bean.BeanLocation
import com.torritia.tianding.view.viewmodel.ACreateAddressViewModel
import com.torritia.tianding.view.widget.EditShowView
import com.torritia.tianding.view.widget.ToolbarView
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.regex.Pattern

/**
 * 创建地址界面
 */
class ActivityCreateAddress : BaseActivity() {

    companion object {

        @JvmStatic
        fun newIndexIntent(context: Context, data: BeanAddress?): Intent {
            val intent = Intent(context, ActivityCreateAddress::class.java)
            // A null address leaves the extra out, so initView treats the screen as creating a new
            // address.
            if (data != null){
                intent.putExtra("Address", data)
            }
            return intent
        }
    }

    private val mViewModel: ACreateAddressViewModel by lazy {
        getViewModel<ACreateAddressViewModel>()
    }
    /**
     * Non-null from the start when editing. When creating, it is set on the first save, so a retry
     * after a failed save goes through the update branch on that same object.
     */
    private var mAddressData: BeanAddress? = null
    /**
     * Last location sent back by the map picker; stays null until one arrives.
     */
    private var mLocation : BeanLocation? = null

    override fun getLayoutId(): Int = R.layout.activity_create_address

    override fun initView() {
        if (intent.hasExtra("Address")){
            val data= intent.getParcelableExtra<BeanAddress>("Address")
            mAddressData = data
            initData(data!!)
        }
        findViewById<ToolbarView>(R.id.Activity_CreateAddress_Toolbar).setLeftClick {
            finish()
        }
        val locationView: View = findViewById<EditShowView>(R.id.Activity_CreateAddress_Location)
        locationView.setOnClickListener {
            // 800ms 内的重复点击忽略
            val currentTimeMillis = System.currentTimeMillis()
            // A click within 800 ms of the last accepted one is dropped unless the view is
            // Checkable. For example, with the last accepted click at 1000 ms, a click at 1500 is
            // ignored and one at 1900 goes through. lastClickTime is kept per view, so this button
            // and submit throttle separately.
            if (currentTimeMillis - locationView.lastClickTime > 800L || locationView is Checkable) {
                locationView.lastClickTime = currentTimeMillis
                startActivity(ActivityMapLocation.newIndexIntent(this@ActivityCreateAddress))
            }
        }
        val submitView: View = findViewById<SuperTextView>(R.id.Activity_CreateAddress_Submit)
        submitView.setOnClickListener {
            // 800ms 内的重复点击忽略
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - submitView.lastClickTime > 800L || submitView is Checkable) {
                submitView.lastClickTime = currentTimeMillis
                // Checks run in order and stop at the first failure, so only one toast shows per
                // tap.
                if (findViewById<EditShowView>(R.id.Activity_CreateAddress_EditName).getEditString().isEmpty()) {
                    Toast.makeText(App.mApplication, "姓名不能为空！", Toast.LENGTH_SHORT).show()
                } else if (findViewById<EditShowView>(R.id.Activity_CreateAddress_EditPhone).getEditString().isEmpty()) {
                    Toast.makeText(App.mApplication, "号码不能为空！", Toast.LENGTH_SHORT).show()
                } else if (!Pattern.compile("^1[0-9][0-9]{9}$").matcher(findViewById<EditShowView>(R.id.Activity_CreateAddress_EditPhone).getEditString()).matches()){
                    Toast.makeText(App.mApplication, "号码格式不对！", Toast.LENGTH_SHORT).show()
                } else if (findViewById<EditShowView>(R.id.Activity_CreateAddress_Location).getEditString().isEmpty()) {
                    Toast.makeText(App.mApplication, "地址不能为空！", Toast.LENGTH_SHORT).show()
                } else {
                    saveAddress()
                }
            }
        }

        mViewModel.mSaveAddressLiveData.observe(this, Observer {
            // A false result is ignored, which leaves the form open for another try.
            if (it) {
                Toast.makeText(App.mApplication, "保存成功！", Toast.LENGTH_SHORT).show()
                // Tells other observers of the shared app view model that the stored addresses
                // changed.
                mAppViewModel.mUpdateLocationLiveData.value = true
                finish()
            }
        })
        // LiveData delivers the picked location once this activity is started again after the map
        // screen closes. It overwrites whatever address text was prefilled or typed.
        mAppViewModel.mLocationLiveData.observe(this, Observer {

            mLocation = it
            findViewById<EditShowView>(R.id.Activity_CreateAddress_Location).setEditString(it.mAddress)

        })
        //加载中
        initLoading(mViewModel.apiLoading)
        //请求错误
        initError(mViewModel.apiException)
    }

    /**
     * (接口参数)被赋值数据
     */

    private fun initData(data: BeanAddress) {
        findViewById<EditShowView>(R.id.Activity_CreateAddress_EditName).setEditString(data.name)
        findViewById<EditShowView>(R.id.Activity_CreateAddress_EditPhone).setEditString(data.tel)
        findViewById<EditShowView>(R.id.Activity_CreateAddress_Location).setEditString(data.addressDetail)
        val defaultSwitch = findViewById<SwitchButton>(R.id.Activity_CreateAddress_DefaultSwitch)
        defaultSwitch.isChecked = data.isDefault
    }

    /**
     * 保存地址
     */
    fun saveAddress() {

        // When editing, the form fields always overwrite the old values. Each location part is
        // replaced only when the picked value is non-empty, so saving without picking a new
        // location keeps the old province, city, county and area code.
        if (mAddressData != null) {

            mAddressData!!.name = findViewById<EditShowView>(R.id.Activity_CreateAddress_EditName).getEditString()
            mAddressData!!.tel = findViewById<EditShowView>(R.id.Activity_CreateAddress_EditPhone).getEditString()
            mAddressData!!.addressDetail = findViewById<EditShowView>(R.id.Activity_CreateAddress_Location).getEditString()
            val defaultSwitch = findViewById<SwitchButton>(R.id.Activity_CreateAddress_DefaultSwitch)
            mAddressData!!.isDefault = defaultSwitch.isChecked
            if (mLocation != null){
                if (!mLocation!!.mProvince.isNullOrEmpty()){
                    mAddressData!!.province = mLocation!!.mProvince
                }
                if (!mLocation!!.mCity.isNullOrEmpty()){
                    mAddressData!!.city = mLocation!!.mCity
                }
                if (!mLocation!!.mCounty.isNullOrEmpty()){
                    mAddressData!!.county = mLocation!!.mCounty
                }
                if (!mLocation!!.mAreaCode.isNullOrEmpty()){
                    mAddressData!!.areaCode = mLocation!!.mAreaCode
                }
            }
        }
        if (mAddressData == null){
            // When creating, the region fields stay null if no location was picked. Arguments are
            // positional and must follow the BeanAddress constructor order.
            mAddressData = BeanAddress(
                null,
                findViewById<EditShowView>(R.id.Activity_CreateAddress_EditName).getEditString(),
                null,
                mLocation?.mProvince,
                mLocation?.mCity,
                mLocation?.mCounty,
                findViewById<EditShowView>(R.id.Activity_CreateAddress_Location).getEditString(),
                mLocation?.mAreaCode,
                "",
                findViewById<EditShowView>(R.id.Activity_CreateAddress_EditPhone).getEditString(),
                findViewById<SwitchButton>(R.id.Activity_CreateAddress_DefaultSwitch).isChecked,
                null,
                null,
                null
            )
        }

        // Both branches above leave mAddressData non-null by this point.
        mViewModel.saveAddress(mAddressData!!)
    }
}
