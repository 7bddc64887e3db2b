/*
 * Collects and checks details for a driver and vehicle or for a fleet, in add or edit form, and
 * sends them to a shared repair view model. The mode comes from the type extra read once in
 * initView: 1 adds a driver, 2 edits a fleet, 3 edits a driver, 4 adds a fleet. The same number
 * picks which layout is shown and which branch the toolbar's right button runs. Results come back
 * through LiveData observers set up in initViewModel, which close the screen on success or show
 * the returned text. The type field is also shared state: the delete button sets it to 5 so the
 * delete observer can tell an outright delete from the delete-then-add that replaces a driver
 * whose phone changed, and the failure handlers restore it from the intent.
 */
package com.torritia.tianding.view.activity.business.repair

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.Toast

import androidx.lifecycle.Observer

import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.lastClickTime
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.activity.business.inventory.bean.BeanIdName
import com.torritia.tianding.view.activity.business.inventory.bean.BeanIdNameList
import com.torritia.tianding.view.viewmodel.ACreateRepairViewModel
import com.torritia.tianding.view.widget.EditShowView
import com.torritia.tianding.view.widget.ToolbarView

import org.koin.androidx.viewmodel.ext.android.getViewModel

class ActivityAddCompanyOrDriver : BaseActivity() {

    /**
     * Resolved through Koin on first access, which in practice is the observer setup in
     * initViewModel.
     */
    private val mViewModel: ACreateRepairViewModel by lazy { getViewModel(ACreateRepairViewModel::class) }
    /**
     * Screen mode: 1 to 4 from the intent, or 5 while a delete started by the delete button is
     * pending. Any other value leaves the layout untouched and makes the right button do nothing.
     */
    var type: Int? = 0
    /**
     * Record handed in by the caller; it supplies the prefilled fields, the id for edits and
     * deletes, nextId for driver adds and mainId for driver edits. Stays null when no data extra
     * was given.
     */
    var data: BeanIdNameList? = null

    companion object {
        val TYPE = "type"
        val DATA = "data"


        /**
         * Builds the launch intent; both extras are read back in initView, where a missing type
         * becomes 0.
         */
        @JvmStatic
        fun newIndexIntent(context: Context, data: BeanIdNameList?, type: Int?): Intent {
            val intent = Intent(context, ActivityAddCompanyOrDriver::class.java)
            intent.putExtra(DATA, data)
            intent.putExtra(TYPE, type)
            return intent
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_company_or_driver
    }

    override fun initView() {
        // Read once; the layout below is chosen only here, so a different mode needs a new launch.
        type = intent.getIntExtra(TYPE, 0)
        data = intent.getParcelableExtra(DATA)

        findViewById<ToolbarView>(R.id.Activity_add_toolbar).setLeftClick { finish() }

        // Validates the visible fields for the current mode, stopping at the first empty one with
        // a toast, then sends a BeanIdName to editInformation; the result arrives in the observer
        // registered in initViewModel.
        findViewById<ToolbarView>(R.id.Activity_add_toolbar).setRightClick {

            // There is no branch for 5, so while a button-started delete is pending the right
            // button does nothing.
            when (type) {
                1 -> {
                    // 新增车辆(驾驶员)信息
                    if (findViewById<EditShowView>(R.id.driverName).editString.isNullOrEmpty()) {
                        Toast.makeText(App.mApplication, "请填写驾驶员姓名", Toast.LENGTH_SHORT).show()
                        return@setRightClick
                    }

                    if (findViewById<EditShowView>(R.id.driverPhone).editString.isNullOrEmpty()) {
                        Toast.makeText(App.mApplication, "请填写驾驶员电话", Toast.LENGTH_SHORT).show()
                        return@setRightClick
                    }

                    if (findViewById<EditShowView>(R.id.driverCode).editString.isNullOrEmpty()) {
                        Toast.makeText(App.mApplication, "请填写车牌号码", Toast.LENGTH_SHORT).show()
                        return@setRightClick
                    }

                    // New driver: null id, with data?.nextId passed as text; if data or nextId is
                    // null, toString yields the text "null".
                    val bean = BeanIdName(
                        null,
                        findViewById<EditShowView>(R.id.driverName).editString,
                        null,
                        null,
                        findViewById<EditShowView>(R.id.driverPhone).editString,
                        findViewById<EditShowView>(R.id.driverCode).editString,
                        null,
                        data?.nextId.toString()
                    )
                    mViewModel.editInformation(bean)
                }

                2 -> {
                    // 编辑车队信息
                    if (findViewById<EditShowView>(R.id.CompanyName).editString.isNullOrEmpty()) {
                        Toast.makeText(App.mApplication, "请填写车队名称", Toast.LENGTH_SHORT).show()
                        return@setRightClick
                    }

                    if (findViewById<EditShowView>(R.id.company_name).editString.isNullOrEmpty()) {
                        Toast.makeText(App.mApplication, "联系人姓名", Toast.LENGTH_SHORT).show()
                        return@setRightClick
                    }

                    if (findViewById<EditShowView>(R.id.companyPhone).editString.isNullOrEmpty()) {
                        Toast.makeText(App.mApplication, "请填写联系电话", Toast.LENGTH_SHORT).show()
                        return@setRightClick
                    }

                    // Fleet edits need the existing id; without it the save stops here.
                    if (data?.id == null) {
                        Toast.makeText(App.mApplication, "ID数据异常请重新操作", Toast.LENGTH_SHORT).show()
                        return@setRightClick
                    }


                    // Same argument slots as the driver bean, except the car code slot stays null
                    // and the fleet name goes in the seventh slot.
                    val bean = BeanIdName(
                        data?.id,
                        findViewById<EditShowView>(R.id.company_name).editString,
                        null,
                        null,
                        findViewById<EditShowView>(R.id.companyPhone).editString,
                        null,
                        findViewById<EditShowView>(R.id.CompanyName).editString,
                        null
                    )
                    mViewModel.editInformation(bean)
                }

                3 -> {
                    // 编辑车辆(驾驶员)信息

                    if (findViewById<EditShowView>(R.id.driverName).editString.isNullOrEmpty()) {
                        Toast.makeText(App.mApplication, "请填写驾驶员姓名", Toast.LENGTH_SHORT).show()
                        return@setRightClick
                    }

                    if (findViewById<EditShowView>(R.id.driverPhone).editString.isNullOrEmpty()) {
                        Toast.makeText(App.mApplication, "请填写驾驶员电话", Toast.LENGTH_SHORT).show()
                        return@setRightClick
                    }

                    if (findViewById<EditShowView>(R.id.driverCode).editString.isNullOrEmpty()) {
                        Toast.makeText(App.mApplication, "请填写车牌号码", Toast.LENGTH_SHORT).show()
                        return@setRightClick
                    }

                    if (data?.id == null) {
                        Toast.makeText(App.mApplication, "ID数据异常请重新操作", Toast.LENGTH_SHORT).show()
                        return@setRightClick
                    }

                    // An unchanged phone is edited in place under the same id and mainId; a
                    // changed phone instead deletes the record, and the delete observer adds it
                    // back.
                    if (findViewById<EditShowView>(R.id.driverPhone).editString == data?.phone) {
                        val bean = BeanIdName(
                            data?.id,
                            findViewById<EditShowView>(R.id.driverName).editString,
                            null,
                            null,
                            findViewById<EditShowView>(R.id.driverPhone).editString,
                            findViewById<EditShowView>(R.id.driverCode).editString,
                            null,
                            data?.mainId.toString()
                        )
                        mViewModel.editInformation(bean)
                    } else {
                        // Phone changed: delete first, the entry is added again once deletion succeeds
                        data?.id?.let {
                            // type stays 3 here, which is how the delete observer knows to re-add
                            // rather than close.
                            mViewModel.deleteInformation(it.toInt())
                        }
                    }


                }

                4 -> {
                    // 新增车队信息
                    if (findViewById<EditShowView>(R.id.CompanyName).editString.isNullOrEmpty()) {
                        Toast.makeText(App.mApplication, "请填写车队名称", Toast.LENGTH_SHORT).show()
                        return@setRightClick
                    }

                    if (findViewById<EditShowView>(R.id.company_name).editString.isNullOrEmpty()) {
                        Toast.makeText(App.mApplication, "联系人姓名", Toast.LENGTH_SHORT).show()
                        return@setRightClick
                    }

                    if (findViewById<EditShowView>(R.id.companyPhone).editString.isNullOrEmpty()) {
                        Toast.makeText(App.mApplication, "请填写联系电话", Toast.LENGTH_SHORT).show()
                        return@setRightClick
                    }


                    // New fleet: the id slot is null, so no id check is made beforehand.
                    val bean = BeanIdName(
                        null,
                        findViewById<EditShowView>(R.id.company_name).editString,
                        null,
                        null,
                        findViewById<EditShowView>(R.id.companyPhone).editString,
                        null,
                        findViewById<EditShowView>(R.id.CompanyName).editString,
                        null
                    )
                    mViewModel.editInformation(bean)
                }

            }

        }

        // Shows the form for the mode and prefills it from data for the two edit modes. The delete
        // button is hidden for driver adds and shown for driver edits; for fleet modes its
        // visibility is left as the layout sets it.
        when (type) {
            1 -> {
                findViewById<LinearLayout>(R.id.companyLayout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.driverLayout).visibility = View.VISIBLE
                findViewById<ToolbarView>(R.id.Activity_add_toolbar).setMTitleText("新增车辆(驾驶员)信息")
                findViewById<Button>(R.id.deleteDriver).visibility = View.GONE
            }

            2 -> {
                findViewById<LinearLayout>(R.id.companyLayout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.driverLayout).visibility = View.GONE
                findViewById<EditShowView>(R.id.CompanyName).setEditString(data?.companyName)
                findViewById<EditShowView>(R.id.company_name).setEditString(data?.name)
                findViewById<EditShowView>(R.id.companyPhone).setEditString(data?.phone)
                findViewById<ToolbarView>(R.id.Activity_add_toolbar).setMTitleText("编辑车队信息")
            }

            3 -> {
                findViewById<LinearLayout>(R.id.companyLayout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.driverLayout).visibility = View.VISIBLE
                findViewById<EditShowView>(R.id.driverName).setEditString(data?.name)
                findViewById<EditShowView>(R.id.driverPhone).setEditString(data?.phone)
                findViewById<EditShowView>(R.id.driverCode).setEditString(data?.carCode)
                findViewById<ToolbarView>(R.id.Activity_add_toolbar).setMTitleText("编辑车辆(驾驶员)信息")
                findViewById<Button>(R.id.deleteDriver).visibility = View.VISIBLE

            }

            4 -> {
                findViewById<LinearLayout>(R.id.companyLayout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.driverLayout).visibility = View.GONE
                findViewById<ToolbarView>(R.id.Activity_add_toolbar).setMTitleText("新增车队信息")
            }
        }

        // Observers are registered within initView, before any click can send a request, so every
        // result is handled.
        initViewModel()
        val deleteDriver = findViewById<Button>(R.id.deleteDriver)
        deleteDriver.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Ignore repeated clicks within 800 ms
            if (currentTimeMillis - deleteDriver.lastClickTime > 800L || deleteDriver is Checkable) {
                deleteDriver.lastClickTime = currentTimeMillis
                // Setting type to 5 tells the delete observer to close the screen instead of
                // re-adding. It goes back to the screen's own type if the delete does not succeed.
                type = 5
                // Without an id no request is sent.
                data?.id?.let {
                    mViewModel.deleteInformation(it.toInt())
                }
            }
        }

    }


    private fun initViewModel() {
        // Closes the screen only when the result text equals the add-success message; any other
        // text is dropped here without a toast.
        mViewModel.editInformation.observe(this, Observer() {
            if ("添加成功" == it) {
                Toast.makeText(App.mApplication, it, Toast.LENGTH_SHORT).apply { show() }.show()
                finish()
            }
        })
        // Errors from any request land here; a failed button delete puts type back to the launch
        // mode so the right button works again.
        mViewModel.apiException.observe(this, Observer() {
            if (type == 5) type = intent.getIntExtra(TYPE, 0)
            Toast.makeText(App.mApplication, it.error.message.toString(), Toast.LENGTH_SHORT).show()
        })

        mViewModel.deleteInformation.observe(this, Observer() {
            // Only the delete-success text counts as success; every other text is shown as a
            // toast.
            if ("删除成功" == it) {
                // Any delete result other than the delete button's (type 5) comes from the type 3
                // phone-change path, so the entry is added again from the driver fields under its
                // fleet, mainId, as the in-place edit does.
                if (type != 5) {
                    val bean = BeanIdName(
                        null,
                        findViewById<EditShowView>(R.id.driverName).editString,
                        null,
                        null,
                        findViewById<EditShowView>(R.id.driverPhone).editString,
                        findViewById<EditShowView>(R.id.driverCode).editString,
                        null,
                        data?.mainId.toString()
                    )
                    // This add reports through the editInformation observer, which closes the
                    // screen on success.
                    mViewModel.editInformation(bean)
                }else {
                    // Button delete finished: confirm and close.
                    Toast.makeText(App.mApplication, "删除成功", Toast.LENGTH_SHORT).apply { show() }.show()
                    finish()
                }
            } else {
                // A failed button delete restores the launch mode, as in the error observer above.
                if (type == 5) type = intent.getIntExtra(TYPE, 0)
                Toast.makeText(App.mApplication, it, Toast.LENGTH_SHORT).apply { show() }.show()
            }
        })
    }


}
