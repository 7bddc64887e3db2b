/*
 * Form screen for adding or editing a supplier or customer record. The launch intent's "type"
 * picks the labels and which view-model calls run, and an optional "data" parcelable switches the
 * form into edit mode, pre-filled from that record. Pressing confirm checks the required fields,
 * copies the inputs into the single `data` bean, stamps it with the logged-in user, and sends it
 * through one of four view-model methods chosen by type and mode. Matching LiveData observers,
 * registered at the end of initView, show the result and close the screen on success.
 */
package com.torritia.tianding.view.activity.business.inventory

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.widget.Toast

import androidx.lifecycle.Observer

import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.activity.business.inventory.bean.BeanSupplierClientele

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_add_data.*

import org.koin.androidx.viewmodel.ext.android.getViewModel

class ActivityAddSupplier : BaseActivity() {
    /**
     * Read from the intent in initView; 1 selects the supplier labels and the supplier calls, 2
     * selects the "Out" calls.
     */
    private var type : Int= 0
    private val mViewModel: AInventoryViewModel by lazy { getViewModel<AInventoryViewModel>() }
    /**
     * True when a record was passed in, so confirm sends an update rather than an add.
     */
    private var up = false
    private var data :BeanSupplierClientele? = null
    override fun initView() {
        type = intent.getIntExtra("type",0)
        if (type == 1){
            Activity_add_toolbar.setMTitleText("添加供应商")
            addName.setMTipsText("供应商名称")
            Contact_person.setMTipsText("供应商联系人")
        }else{
            Activity_add_toolbar.setMTitleText("添加客户")
            addName.setMTipsText("客户名称")
            Contact_person.setMTipsText("客户联系人")
        }
        Activity_add_toolbar.setMRightTextString("确认")
        Activity_add_toolbar.setLeftClick { finish() }
        // The extra is first read as a plain Parcelable only to test for presence, then read again
        // typed as the bean.
        if (intent.getParcelableExtra<Parcelable>("data") != null) {
            up = true
            data = intent.getParcelableExtra<BeanSupplierClientele>("data")!!
            addName.setEditString(data?.name)
            Contact_person.setEditString(data?.contactPerson)
            phone.setEditString(data?.phone)
            address.setEditString(data?.address)
            content.setEditString(data?.content)
            Activity_add_toolbar.setMTitleText("信息维护")
        }else{
            up =false
            // In add mode, a bean with all nine fields null gives the confirm handler an object to
            // fill.
            data = BeanSupplierClientele(null, null, null, null, null, null, null, null, null)
        }
        Activity_add_toolbar.setRightClick {

            // Name, contact and phone are checked in that order and each valid one is written to
            // data before the next check. For example, with a name but no contact, data.name is
            // updated, a message is shown and nothing is sent.
            if (addName.editString.isNullOrEmpty()){
                val toast = Toast.makeText(App.mApplication, "请填入名称", Toast.LENGTH_SHORT)
                toast.show()
                toast.show()
                return@setRightClick
            }
            data?.name = addName.editString
            if (Contact_person.editString.isNullOrEmpty()){
                val toast = Toast.makeText(App.mApplication, "请填入联系人", Toast.LENGTH_SHORT)
                toast.show()
                toast.show()
                return@setRightClick
            }
            data?.contactPerson = Contact_person.editString
            if (phone.editString.isNullOrEmpty()){
                val toast = Toast.makeText(App.mApplication, "请填入联系电话", Toast.LENGTH_SHORT)
                toast.show()
                toast.show()
                return@setRightClick
            }
            data?.phone = phone.editString
            // Blank optional fields are skipped rather than written. When editing a record whose
            // address is already set, clearing the field keeps the old address in the request.
            if (!address.editString.isNullOrEmpty()){
                data?.address = address.editString
            }
            if (!content.editString.isNullOrEmpty()){
                data?.content = content.editString
            }
            // Both userId and nikeId take the login user id. The !! throws if the login LiveData
            // holds no value.
            data?.userId = mAppViewModel.mIsLogin.value!!.mLoginData.userId.toLong()
            data?.nikeId = mAppViewModel.mIsLogin.value!!.mLoginData.userId.toLong()
            data?.nikeName = mAppViewModel.mIsLogin.value!!.mLoginData.nickName
            // Type and mode pick exactly one call: type 1 uses updateSupplier or addSupplier, type
            // 2 uses updateSupplierOut or addSupplierOut.
            if (type == 1 && up ){
                data?.let { it1 -> mViewModel.updateSupplier(it1) }
            }else if (type == 2 && up ){
                data?.let { it1 -> mViewModel.updateSupplierOut(it1) }
            }
            if (type == 1 && !up ){
                data?.let { it1 -> mViewModel.addSupplier(it1 ) }
            }else if (type == 2 && !up){
              data?.let { it1 -> mViewModel.addSupplierOut(it1) }
            }
        }
        initViewModel()
    }

    private fun initViewModel(){
        // Each observer compares the emitted text with the fixed success text. A match toasts and
        // finishes, and any other value toasts an error and leaves the form open for another try.
        mViewModel.addSupplier.observe(this, Observer {
            if ("添加成功！" == it){
                val toast = Toast.makeText(App.mApplication, "添加成功！", Toast.LENGTH_SHORT)
                toast.show()
                finish()
            }else{
                val toast = Toast.makeText(App.mApplication, "添加错误,请重试！", Toast.LENGTH_SHORT)
                toast.show()
            }
        })
        mViewModel.addSupplierOut.observe(this, Observer {
            if ("添加成功！" == it){
                val toast = Toast.makeText(App.mApplication, "添加成功！", Toast.LENGTH_SHORT)
                toast.show()
                finish()
            }else{
                val toast = Toast.makeText(App.mApplication, "添加错误,请重试！", Toast.LENGTH_SHORT)
                toast.show()
            }
        })
        mViewModel.updateSupplier.observe(this, Observer {
            if ("修改成功！" == it){
                val toast = Toast.makeText(App.mApplication, "修改成功！", Toast.LENGTH_SHORT)
                toast.show()
                finish()
            }else{
                val toast = Toast.makeText(App.mApplication, "修改错误,请重试！", Toast.LENGTH_SHORT)
                toast.show()
            }
        })
        mViewModel.updateSupplierOut.observe(this, Observer {
            if ("修改成功！" == it){
                val toast = Toast.makeText(App.mApplication, "修改成功！", Toast.LENGTH_SHORT)
                toast.show()
                finish()
            }else{
                val toast = Toast.makeText(App.mApplication, "修改错误,请重试！", Toast.LENGTH_SHORT)
                toast.show()
            }
        })
    }

    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context,type:Int,data : BeanSupplierClientele?) =
            Intent(context, ActivityAddSupplier::class.java).also {
                it.putExtra("type",type)
                // The cast selects the Parcelable overload of putExtra. A null data stores a null
                // extra, which initView reads as add mode.
                it.putExtra("data", data as Parcelable?)
            }
    }
    /**
     * The add and edit forms share this one layout for both record types.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_add_data
    }
}
