/*
 * Records a quick outbound entry of a part or a material to a customer and submits it through
 * AInventoryViewModel. initView wires the toggles, the total-price watchers and the pickers,
 * requests lookup data, and registers observers in initViewModle. Those observers fill the
 * category, unit, customer and driver lists that the shared popup in showFindPeopleWindow offers.
 * Choosing an item opens ActivityListInquire for a result, and setData copies that item into the
 * locked fields and stores costPrice and tbPartsRecordId. upData validates the form, builds a
 * BeanInventoryInfo and posts it to one of two calls picked by isSelect, and the matching observer
 * closes the screen on the success text.
 */
package com.torritia.tianding.view.activity.business.inventory

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.ArithmeticUtils
import com.torritia.tianding.app.utils.setBackgroundAlpha
import com.torritia.tianding.app.utils.singleClick
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.activity.business.inventory.bean.BeanIdNameList
import com.torritia.tianding.view.activity.business.inventory.bean.BeanInventoryInfo
import com.torritia.tianding.view.activity.business.inventory.bean.BeanSupplierClientele
import com.torritia.tianding.view.adapter.AdapterDialogStringList
import com.torritia.tianding.view.widget.EditShowView
import com.torritia.tianding.view.widget.TipsShowView
import com.torritia.tianding.view.widget.ToolbarView

import java.math.BigDecimal

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Holds the form state in plain fields rather than in the view model. Chosen ids start at 0,
 * meaning nothing is chosen yet, and upData reads them together with the EditShowView texts only
 * at submit time.
 */
class ActivityOutFast : BaseActivity(), View.OnClickListener {


    /**
     * Customer picked in the type-2 popup. A value of 0 means none is picked and blocks submission
     * in upData; otherwise the id is sent twice as a string in the record.
     */
    private var clienteId = 0
    /**
     * Last item returned from ActivityListInquire; it is only handed on to setData.
     */
    private var dataInventory: BeanInventoryInfo? = null
    /**
     * Id of the picked inventory record, set by setData and sent with either kind of submission;
     * it stays 0 until an item is picked.
     */
    private var tbPartsRecordId = 0
    /**
     * Category chosen in the type-1 popup. Parts mode refuses to open the item list while this is
     * 0, and the value is passed as the filter id to ActivityListInquire.
     */
    private var partsTypeId = 0
    /**
     * Becomes 1 after a click on either noUseUp view and 2 after a click on either useUp view; it
     * starts at 1 and is sent unchanged in both records.
     */
    private var partsDamage = 1
    /**
     * Settlement toggle; upData sends 1 when it is true and 2 when it is false.
     */
    private var isSettle = false
    /**
     * Unit chosen in the type-4 popup. Material mode needs it before opening the item list, and
     * only the material record carries it.
     */
    private var unitId = 0
    /**
     * Driver chosen in the type-3 popup. Only the material record carries it, and it is sent as 0
     * if no driver was picked.
     */
    private var driverId = 0


    override fun getLayoutId(): Int {
        return R.layout.activity_out_fast
    }

    /**
     * Order matters: getCategoryList runs before initViewModle registers its observers. That still
     * works because LiveData hands its latest value to an observer when the observer becomes
     * active, so a result that is already stored is delivered.
     */
    override fun initView() {
        // Accounts with attest type 3 lose the material option and the car section, and the parts
        // option is disabled. Since isSelect starts true, these accounts stay in parts mode.
        if (mAppViewModel.mIsLogin.value?.mAttestData?.mType == 3) {
            findViewById<ImageView>(R.id.Activity_out_material_image).visibility =
                View.GONE
            findViewById<TextView>(R.id.Activity_out_material_text).visibility =
                View.GONE
            findViewById<ImageView>(R.id.Activity_out_fitting_image).isEnabled =
                false
            findViewById<ImageView>(R.id.Activity_out_fitting_image).isClickable =
                false
            findViewById<TextView>(R.id.Activity_out_fitting_text).isEnabled =
                false
            findViewById<TextView>(R.id.Activity_out_fitting_text).isClickable =
                false
            findViewById<LinearLayout>(R.id.activity_out_car_layout).visibility =
                View.GONE
        }

        // Tapping the type header shows the type options row if it is hidden, and hides it if it
        // is shown.
        findViewById<FrameLayout>(R.id.activity_out_type).singleClick {
            if (findViewById<LinearLayout>(R.id.activity_out_typeLayout).visibility == View.VISIBLE) {
                findViewById<LinearLayout>(R.id.activity_out_typeLayout).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.activity_out_typeLayout).visibility = View.VISIBLE
            }
        }

        // The left button closes the screen without saving; the right button runs the checks and
        // the submission in upData.
        findViewById<ToolbarView>(R.id.Activity_In_toolbar).setLeftClick {
            finish()
        }
        findViewById<ToolbarView>(R.id.Activity_In_toolbar).setRightClick {
            upData()
        }

        //设置进货价监听
        findViewById<EditShowView>(R.id.Purchase_price).setListener(object :
            EditShowView.EditShowViewListener {
            override fun onEditTextChange(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Empty or unparsable text counts as 0.0, so the total drops to 0 instead of
                // failing; for example, "abc" gives 0.0.
                mPrice = if (s.isNullOrEmpty()) {
                    0.0
                } else {
                    s.toString().toDoubleOrNull() ?: 0.0
                }
                // The shown total is recomputed on every edit of either field from the last parsed
                // price and quantity, using ArithmeticUtils.mul. It is for display only: upData
                // recomputes the amounts from the field text with BigDecimal.
                mTotalPrice = ArithmeticUtils.mul(mPrice, mQuantity)
                findViewById<TipsShowView>(R.id.totalPrice).setMContentString(
                    "总金额:" + "¥" + mTotalPrice
                )
            }
        })

        //设置数量监听
        findViewById<EditShowView>(R.id.quantity).setListener(object :
            EditShowView.EditShowViewListener {
            override fun onEditTextChange(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Works the same way as the price watcher, so the total follows whichever of the
                // two fields changed last.
                mQuantity = if (s.isNullOrEmpty()) {
                    0.0
                } else {
                    s.toString().toDoubleOrNull() ?: 0.0
                }
                mTotalPrice = ArithmeticUtils.mul(mPrice, mQuantity)
                findViewById<TipsShowView>(R.id.totalPrice).setMContentString(
                    "总金额:" + "¥" + mTotalPrice
                )
            }
        })
        // The customer field cannot be typed in; its text and clienteId are only set from the
        // type-2 popup.
        findViewById<EditShowView>(R.id.supplierName).isEnabled = false
        // All these views send their clicks to onClick, where the view id decides the action. Each
        // image and its paired text view behave the same.
        findViewById<ImageView>(R.id.secondImage).singleClick(this)
        findViewById<TextView>(R.id.secondName).singleClick(this)
        findViewById<ImageView>(R.id.inventoryName).singleClick(this)
        findViewById<ImageView>(R.id.showClientele).singleClick(this)
        findViewById<ImageView>(R.id.showCarList).singleClick(this)
        findViewById<ImageView>(R.id.settleImage).singleClick(this)
        findViewById<TextView>(R.id.settleText).singleClick(this)
        findViewById<ImageView>(R.id.settleImageNo).singleClick(this)
        findViewById<TextView>(R.id.settleTextNo).singleClick(this)

        // 配件名称，规格，型号锁住
        findViewById<EditShowView>(R.id.inventoryNameEdit).setEditEnabled(false)
        findViewById<EditShowView>(R.id.EditPartsGuige).setEditEnabled(false)
        findViewById<EditShowView>(R.id.EditPartsXinghao).setEditEnabled(false)
        // The unit field is filled only from the type-4 popup.
        findViewById<EditShowView>(R.id.Activity_out_unit).setEditEnabled(false)
        findViewById<EditShowView>(R.id.supplierName).setEditEnabled(false)

        findViewById<ImageView>(
            R.id.Activity_out_fitting_image
        ).singleClick(this)
        findViewById<TextView>(
            R.id.Activity_out_fitting_text
        ).singleClick(this)
        findViewById<ImageView>(
            R.id.Activity_out_material_image
        ).singleClick(this)
        findViewById<TextView>(
            R.id.Activity_out_material_text
        ).singleClick(this)
        findViewById<ImageView>(
            R.id.useUpImage
        ).singleClick(this)
        findViewById<TextView>(
            R.id.useUpText
        ).singleClick(this)
        findViewById<ImageView>(
            R.id.noUseUpImage
        ).singleClick(this)
        findViewById<TextView>(
            R.id.noUseUpText
        ).singleClick(this)
        findViewById<ImageView>(
            R.id.unitImageOut
        ).singleClick(this)

        // Requests categories, unit types and customers for the pickers. The results reach the
        // lists through the observers that initViewModle registers.
        mViewModel.getCategoryList(mAppViewModel.mIsLogin.value!!.mLoginData.userId)
        initViewModle()
        mViewModel.findPartsSslType(mAppViewModel.mIsLogin.value!!.mLoginData.userId)

        mViewModel.getSupplierOutList(mAppViewModel.mIsLogin.value!!.mLoginData.userId)
        // Only attest type 5 loads drivers; for any other type the driver popup opens with an
        // empty list.
        if (mAppViewModel.mIsLogin.value!!.mAttestData.mType == 5) {
            mViewModel.getDriverListData(mAppViewModel.mIsLogin.value!!.mLoginData.userId)
        }

    }


    /**
     * Checks run in order: sale price, then quantity, then customer, then the picked item. The
     * first one missing shows a toast and returns without submitting. isSelect decides which
     * endpoint receives the record.
     */
    private fun upData() {

        // A true isSelect means parts mode. Both branches run the same four checks in the same
        // order, and only the last toast text differs. The records they build differ in which ids
        // they carry.
        if (isSelect) {
            if (findViewById<EditShowView>(R.id.Purchase_price).editString.isNullOrEmpty()) {
                Toast.makeText(
                    App.mApplication,
                    "请填入销售价用于结算统计",
                    Toast.LENGTH_SHORT
                ).apply {
                    show()
                }.show()
                return
            } else if (findViewById<EditShowView>(R.id.quantity).editString.isNullOrEmpty()) {
                Toast.makeText(
                    App.mApplication,
                    "请填入数量",
                    Toast.LENGTH_SHORT
                ).apply {
                    show()
                }.show()
                return
            } else if (clienteId == 0) {
                Toast.makeText(
                    App.mApplication,
                    "请选择客户",
                    Toast.LENGTH_SHORT
                ).apply {
                    show()
                }.show()
                return
            } else if (costPrice.isEmpty()) {
                Toast.makeText(
                    App.mApplication,
                    "请选择配件",
                    Toast.LENGTH_SHORT
                ).apply {
                    show()
                }.show()
                return
            } else {
                // The cost amount is costPrice times quantity, and the sale amount is the price
                // field times quantity. Both are computed with BigDecimal from the text, so cost
                // 12.5 and quantity 4 give exactly 50.0. In this branch the mode flag evaluates to
                // 1, and the record carries the category id with no unit and no driver.
                val bean = BeanInventoryInfo(
                    null,
                    mAppViewModel.mIsLogin.value!!.mLoginData.userId.toLong(),
                    mAppViewModel.mIsLogin.value!!.mLoginData.nickName,
                    mAppViewModel.mIsLogin.value!!.mLoginData.userId.toString(),
                    findViewById<EditShowView>(R.id.EditPartsXinghao).editString,
                    findViewById<EditShowView>(R.id.inventoryNameEdit).editString,
                    findViewById<EditShowView>(R.id.EditPartsGuige).editString,
                    BigDecimal(costPrice).multiply(
                        BigDecimal(
                            findViewById<EditShowView>(R.id.quantity).editString
                        )
                    ).toString(),
                    if (mAppViewModel.mIsLogin.value!!.mAttestData.mType != 5) {
                        // Accounts of type 5 send 1 here; every other type sends 2.
                        2
                    } else {
                        1
                    },
                    if (isSelect) 1 else 3,
                    costPrice.toString(),
                    findViewById<EditShowView>(R.id.quantity).editString,
                    ImageUrl,
                    null,
                    findViewById<EditShowView>(R.id.Activity__EditDesc).editString,
                    null,
                    null,
                    partsTypeId,
                    clienteId.toString(),
                    clienteId.toString(),
                    false,
                    if (isSettle) 1 else 2,
                    tbPartsRecordId,
                    partsDamage,
                    findViewById<EditShowView>(R.id.Purchase_price).editString,
                    BigDecimal(findViewById<EditShowView>(R.id.Purchase_price).editString).multiply(
                        BigDecimal(findViewById<EditShowView>(R.id.quantity).editString)
                    ).toString(),
                    2,
                    null,
                    null
                )
                // The response is handled by the addPartsRecordExtendOrderByGoods observer, which
                // closes the screen only on the success text.
                mViewModel.addPartsRecordExtendOrderByGoods(bean)
            }
        } else {
            // Material mode runs the same checks, except that the last one asks for a material
            // rather than a part.
            if (findViewById<EditShowView>(R.id.Purchase_price).editString.isNullOrEmpty()) {
                Toast.makeText(
                    App.mApplication,
                    "请填入销售价用于结算统计",
                    Toast.LENGTH_SHORT
                ).apply {
                    show()
                }.show()
                return
            } else if (findViewById<EditShowView>(R.id.quantity).editString.isNullOrEmpty()) {
                Toast.makeText(
                    App.mApplication,
                    "请填入数量",
                    Toast.LENGTH_SHORT
                ).apply {
                    show()
                }.show()
                return
            } else if (clienteId == 0) {
                Toast.makeText(
                    App.mApplication,
                    "请选择客户",
                    Toast.LENGTH_SHORT
                ).apply {
                    show()
                }.show()
                return
            } else if (costPrice.isEmpty()) {
                Toast.makeText(
                    App.mApplication,
                    "请选择物料",
                    Toast.LENGTH_SHORT
                ).apply {
                    show()
                }.show()
                return
            } else {
                // The amounts are computed as in the parts record, but here the mode flag
                // evaluates to 3. unitId fills the slot that the parts record leaves null, the
                // category slot is null, and driverId is added.
                val bean = BeanInventoryInfo(
                    null,
                    mAppViewModel.mIsLogin.value!!.mLoginData.userId.toLong(),
                    mAppViewModel.mIsLogin.value!!.mLoginData.nickName,
                    mAppViewModel.mIsLogin.value!!.mLoginData.userId.toString(),
                    findViewById<EditShowView>(R.id.EditPartsXinghao).editString,
                    findViewById<EditShowView>(R.id.inventoryNameEdit).editString,
                    findViewById<EditShowView>(R.id.EditPartsGuige).editString,
                    BigDecimal(costPrice).multiply(
                        BigDecimal(
                            findViewById<EditShowView>(R.id.quantity).editString
                        )
                    ).toString(),
                    if (mAppViewModel.mIsLogin.value!!.mAttestData.mType != 5) {
                        2
                    } else {
                        1
                    },
                    if (isSelect) 1 else 3,
                    costPrice.toString(),
                    findViewById<EditShowView>(R.id.quantity).editString,
                    ImageUrl,
                    null,
                    findViewById<EditShowView>(R.id.Activity__EditDesc).editString,
                    null,
                    unitId,
                    null,
                    clienteId.toString(),
                    clienteId.toString(),
                    false,
                    if (isSettle) 1 else 2,
                    tbPartsRecordId,
                    partsDamage,
                    findViewById<EditShowView>(R.id.Purchase_price).editString,
                    BigDecimal(findViewById<EditShowView>(R.id.Purchase_price).editString).multiply(
                        BigDecimal(findViewById<EditShowView>(R.id.quantity).editString)
                    ).toString(),
                    2,
                    driverId,
                    null,
                )

                // The response is handled by the addPartsRecordExtendOrderByWuLiu observer.
                mViewModel.addPartsRecordExtendOrderByWuLiu(bean)
            }
        }

    }


    /**
     * Raw customer list from the last non-empty response; its entries are copied into
     * clienteItemList for the popup.
     */
    private var itemSupplierList: List<BeanSupplierClientele> = mutableListOf()
    /**
     * These are the lists behind the four popups. Non-empty responses replace the category and
     * unit lists, while customers and drivers are appended.
     */
    private var categoryItemList: MutableList<BeanIdNameList> = mutableListOf()
    private var supplierItemList: MutableList<BeanIdNameList> = mutableListOf()
    private var driverItemList: MutableList<BeanIdNameList> = mutableListOf()
    private var unitItemList: MutableList<BeanIdNameList> = mutableListOf()

    /**
     * Last parsed quantity and price; they are used only for the on-screen total.
     */
    private var mQuantity = 0.0
    private var mPrice = 0.0
    /**
     * Unit cost of the picked item as text, set by setData. An empty value means nothing has been
     * picked yet, which upData rejects; at submit the text is parsed by BigDecimal.
     */
    private var costPrice = ""
    private var mTotalPrice = 0.0
    /**
     * Resolved through Koin on first use, so the first access in initView creates it.
     */
    private val mViewModel: AInventoryViewModel by lazy {
        getViewModel<AInventoryViewModel>()
    }

    /**
     * Registers every observer with this activity as the lifecycle owner, so the callbacks stop
     * once the activity is destroyed.
     */
    private fun initViewModle() {

        // Any API error is shown as a toast, and the form stays open for another try.
        mViewModel.apiException.observe(this, { error ->

            Toast.makeText(
                App.mApplication,
                error.error.message.toString(),
                Toast.LENGTH_SHORT
            ).apply {
                show()
            }

        })

        mViewModel.addPartsRecordExtendOrderByGoods.observe(this, {
            // Only an exact match with the server's success text counts as success. In that case a
            // fixed confirmation toast is shown and the screen closes; any other text is shown as
            // it is and the form stays open.
            if ("进销存新增成功！" == it) {
                Toast.makeText(
                    App.mApplication,
                    "出库成功",
                    Toast.LENGTH_SHORT
                ).apply {
                    show()
                }.show()
                finish()
            } else {
                Toast.makeText(
                    App.mApplication,
                    it,
                    Toast.LENGTH_SHORT
                ).apply {
                    show()
                }.show()
            }
        })

        mViewModel.addPartsRecordExtendOrderByWuLiu.observe(this, {
            // Follows the same rule as the parts observer, except that the success toast shows the
            // server text itself.
            if ("进销存新增成功！" == it) {
                Toast.makeText(
                    App.mApplication,
                    it,
                    Toast.LENGTH_SHORT
                ).apply {
                    show()
                }.show()
                finish()
            } else {
                Toast.makeText(
                    App.mApplication,
                    it,
                    Toast.LENGTH_SHORT
                ).apply {
                    show()
                }.show()
            }
        })

        mViewModel.findPartsSslType.observe(this, { data ->
            if (data != null) {
                // An empty or null response keeps the previous list instead of clearing it.
                if (data.list.isNotEmpty()) {
                    unitItemList = data.list
                }
            }

        })

        mViewModel.getCategoryList.observe(this, {
            if (it != null) {
                if (it.list.isNotEmpty()) {
                    categoryItemList = it.list

                }
            }
        })

        mViewModel.getSupplierOutList.observe(this, { result ->
            if (result != null) {
                if (result.list.isNotEmpty()) {
                    itemSupplierList = result.list

                    // Entries missing an id or a name are skipped, and each id is converted with
                    // toInt for BeanIdNameList. The results are appended to clienteItemList rather
                    // than replacing it.
                    itemSupplierList.forEach {
                        val bean = it.id?.let { it1 ->
                            it.name?.let { it2 ->
                                BeanIdNameList(
                                    it1.toInt(),
                                    it2,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null
                                )
                            }
                        }
                        if (bean != null) {
                            clienteItemList.add(bean)
                        }
                    }

                }
            }
        })


        mViewModel.mDriverListLiveData.observe(this, { result ->
            if (result != null) {
                if (result.list.isNotEmpty()) {
                    // Uses the same mapping as for customers, but appends into driverItemList.
                    result.list.forEach {
                        val bean = it.id?.let { it1 ->
                            it.name?.let { it2 ->
                                BeanIdNameList(
                                    it1.toInt(),
                                    it2,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null
                                )
                            }
                        }
                        if (bean != null) {
                            driverItemList.add(bean)
                        }
                    }

                }
            }
        })
    }

    /**
     * newIndexIntent builds a plain explicit intent with no extras, so every field of the form
     * starts from its default.
     */
    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context): Intent {
            return Intent(
                context,
                ActivityOutFast::class.java
            )
        }
    }

    /**
     * Both result paths load the returned item the same way. Request 902 with result 909 answers
     * the parts list, and 903 with 908 answers the material list, matching the request codes used
     * in onClick. Any other pair, or a null intent, is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 902 && resultCode == 909 && data != null) {
            dataInventory = data.getParcelableExtra("data")
            if (dataInventory != null) {
                setData(dataInventory!!)
            }
        } else if (requestCode == 903 && resultCode == 908 && data != null) {
            dataInventory = data.getParcelableExtra("data")
            if (dataInventory != null) {
                setData(dataInventory!!)
            }
        }
    }

    /**
     * Copies the name, spec and model into the locked fields, then stores the price as costPrice
     * and the record id for submission.
     */
    private fun setData(data: BeanInventoryInfo) {
        findViewById<EditShowView>(R.id.inventoryNameEdit).setEditEnabled(false)
        findViewById<EditShowView>(R.id.inventoryNameEdit).setEditString(data.name)

        findViewById<EditShowView>(R.id.EditPartsGuige).setEditEnabled(false)
        findViewById<EditShowView>(R.id.EditPartsGuige).setEditString(data.partsGuige)

        findViewById<EditShowView>(R.id.EditPartsXinghao).setEditEnabled(false)
        findViewById<EditShowView>(R.id.EditPartsXinghao).setEditString(data.partsXinghao)

        costPrice = data.price.toString()

        // 选中配件后，分类和单位的选择不再响应点击
        findViewById<TextView>(R.id.secondName).singleClick {

        }

        findViewById<ImageView>(R.id.secondImage).singleClick {

        }
        findViewById<ImageView>(R.id.unitImageOut).singleClick {

        }

        // Requires the returned item to carry a non-null id.
        tbPartsRecordId = data.id!!

    }

    /**
     * Dispatches clicks by view id; each image and its text view share the same handling.
     */
    override fun onClick(v: View?) {

        when (v?.id) {
            // Popup type 2 fills the customer.
            R.id.showClientele -> {
                showFindPeopleWindow("请选择客户", 2)
            }
            // The noUseUp views set partsDamage to 1 and mark noUseUp as chosen, whatever the
            // previous value was.
            R.id.noUseUpImage -> {
                if (partsDamage == 1) {
                    partsDamage = 1
                    findViewById<ImageView>(R.id.useUpImage).setImageResource(R.drawable.ic_svg_radio_select_no)
                    findViewById<ImageView>(R.id.noUseUpImage).setImageResource(R.drawable.ic_svg_radio_select)
                } else {
                    partsDamage = 1
                    findViewById<ImageView>(R.id.useUpImage).setImageResource(R.drawable.ic_svg_radio_select_no)
                    findViewById<ImageView>(R.id.noUseUpImage).setImageResource(R.drawable.ic_svg_radio_select)
                }

            }

            R.id.noUseUpText -> {
                if (partsDamage == 1) {
                    partsDamage = 1
                    findViewById<ImageView>(R.id.useUpImage).setImageResource(R.drawable.ic_svg_radio_select_no)
                    findViewById<ImageView>(R.id.noUseUpImage).setImageResource(R.drawable.ic_svg_radio_select)
                } else {
                    partsDamage =1
                    findViewById<ImageView>(R.id.useUpImage).setImageResource(R.drawable.ic_svg_radio_select_no)
                    findViewById<ImageView>(R.id.noUseUpImage).setImageResource(R.drawable.ic_svg_radio_select)
                }
            }
            // The useUp views set partsDamage to 2 and mark useUp as chosen, whatever the previous
            // value was.
            R.id.useUpImage -> {

                if (partsDamage == 1) {
                    partsDamage = 2
                    findViewById<ImageView>(R.id.useUpImage).setImageResource(R.drawable.ic_svg_radio_select)
                    findViewById<ImageView>(R.id.noUseUpImage).setImageResource(R.drawable.ic_svg_radio_select_no)
                } else {
                    partsDamage = 2
                    findViewById<ImageView>(R.id.useUpImage).setImageResource(R.drawable.ic_svg_radio_select)
                    findViewById<ImageView>(R.id.noUseUpImage).setImageResource(R.drawable.ic_svg_radio_select_no)
                }
            }

            R.id.useUpText -> {

                if (partsDamage == 1) {
                    partsDamage = 2
                    findViewById<ImageView>(R.id.useUpImage).setImageResource(R.drawable.ic_svg_radio_select)
                    findViewById<ImageView>(R.id.noUseUpImage).setImageResource(R.drawable.ic_svg_radio_select_no)
                } else {
                    partsDamage = 2
                    findViewById<ImageView>(R.id.useUpImage).setImageResource(R.drawable.ic_svg_radio_select)
                    findViewById<ImageView>(R.id.noUseUpImage).setImageResource(R.drawable.ic_svg_radio_select_no)
                }

            }
            // Each of the four mode views flips isSelect rather than setting it, so tapping the
            // material option while already in material mode switches back to parts. Parts mode
            // shows fastLayout and hides MeteringLayout and the car section; material mode does
            // the reverse.
            R.id.Activity_out_fitting_image -> {
                if (isSelect) {
                    isSelect = false
                    findViewById<LinearLayout>(R.id.fastLayout).visibility =
                        View.GONE
                    findViewById<LinearLayout>(R.id.MeteringLayout).visibility =
                        View.VISIBLE
                    findViewById<LinearLayout>(R.id.activity_out_car_layout).visibility =
                        View.VISIBLE
                    findViewById<ImageView>(R.id.Activity_out_fitting_image).setImageResource(
                        R.drawable.ic_svg_radio_select_no
                    )
                    findViewById<ImageView>(R.id.Activity_out_material_image).setImageResource(R.drawable.ic_svg_radio_select)

                } else {
                    isSelect = true
                    findViewById<LinearLayout>(R.id.fastLayout).visibility =
                        View.VISIBLE
                    findViewById<LinearLayout>(R.id.MeteringLayout).visibility =
                        View.GONE
                    findViewById<LinearLayout>(R.id.activity_out_car_layout).visibility =
                        View.GONE
                    findViewById<ImageView>(R.id.Activity_out_fitting_image).setImageResource(
                        R.drawable.ic_svg_radio_select
                    )
                    findViewById<ImageView>(R.id.Activity_out_material_image).setImageResource(R.drawable.ic_svg_radio_select_no)
                }

            }
            R.id.Activity_out_fitting_text -> {
                if (isSelect) {
                    isSelect = false
                    findViewById<LinearLayout>(R.id.fastLayout).visibility =
                        View.GONE
                    findViewById<LinearLayout>(R.id.MeteringLayout).visibility =
                        View.VISIBLE
                    findViewById<LinearLayout>(R.id.activity_out_car_layout).visibility =
                        View.VISIBLE
                    findViewById<ImageView>(R.id.Activity_out_fitting_image).setImageResource(
                        R.drawable.ic_svg_radio_select_no
                    )
                    findViewById<ImageView>(R.id.Activity_out_material_image).setImageResource(R.drawable.ic_svg_radio_select)
                } else {
                    isSelect = true
                    findViewById<LinearLayout>(R.id.fastLayout).visibility =
                        View.VISIBLE
                    findViewById<LinearLayout>(R.id.MeteringLayout).visibility =
                        View.GONE
                    findViewById<LinearLayout>(R.id.activity_out_car_layout).visibility =
                        View.GONE
                    findViewById<ImageView>(R.id.Activity_out_fitting_image).setImageResource(
                        R.drawable.ic_svg_radio_select
                    )
                    findViewById<ImageView>(R.id.Activity_out_material_image).setImageResource(R.drawable.ic_svg_radio_select_no)
                }
            }
            R.id.Activity_out_material_image -> {
                if (isSelect) {
                    isSelect = false
                    findViewById<LinearLayout>(R.id.MeteringLayout).visibility =
                        View.VISIBLE
                    findViewById<ImageView>(R.id.Activity_out_fitting_image).setImageResource(
                        R.drawable.ic_svg_radio_select_no
                    )
                    findViewById<ImageView>(R.id.Activity_out_material_image).setImageResource(R.drawable.ic_svg_radio_select)
                    findViewById<LinearLayout>(R.id.fastLayout).visibility =
                        View.GONE
                    findViewById<LinearLayout>(R.id.activity_out_car_layout).visibility =
                        View.VISIBLE
                } else {
                    isSelect = true
                    findViewById<ImageView>(R.id.Activity_out_fitting_image).setImageResource(
                        R.drawable.ic_svg_radio_select
                    )
                    findViewById<ImageView>(R.id.Activity_out_material_image).setImageResource(R.drawable.ic_svg_radio_select_no)
                    findViewById<LinearLayout>(R.id.fastLayout).visibility =
                        View.VISIBLE
                    findViewById<LinearLayout>(R.id.MeteringLayout).visibility =
                        View.GONE
                    findViewById<LinearLayout>(R.id.activity_out_car_layout).visibility =
                        View.GONE
                }

            }
            R.id.Activity_out_material_text -> {
                if (isSelect) {
                    isSelect = false
                    findViewById<LinearLayout>(R.id.MeteringLayout).visibility =
                        View.VISIBLE
                    findViewById<ImageView>(R.id.Activity_out_fitting_image).setImageResource(
                        R.drawable.ic_svg_radio_select_no
                    )
                    findViewById<ImageView>(R.id.Activity_out_material_image).setImageResource(R.drawable.ic_svg_radio_select)
                    findViewById<LinearLayout>(R.id.fastLayout).visibility =
                        View.GONE
                    findViewById<LinearLayout>(R.id.activity_out_car_layout).visibility =
                        View.VISIBLE
                } else {
                    isSelect = true
                    findViewById<ImageView>(R.id.Activity_out_fitting_image).setImageResource(
                        R.drawable.ic_svg_radio_select
                    )
                    findViewById<ImageView>(R.id.Activity_out_material_image).setImageResource(R.drawable.ic_svg_radio_select_no)
                    findViewById<LinearLayout>(R.id.fastLayout).visibility =
                        View.VISIBLE
                    findViewById<LinearLayout>(R.id.MeteringLayout).visibility =
                        View.GONE
                    findViewById<LinearLayout>(R.id.activity_out_car_layout).visibility =
                        View.GONE
                }
            }
            // Popup type 1 picks the category.
            R.id.secondName -> {
                showFindPeopleWindow("请选择配件分类", 1)
            }

            R.id.secondImage -> {
                showFindPeopleWindow("请选择配件分类", 1)
            }
            // All four settle views flip isSettle and swap the two radio images to match the new
            // value.
            R.id.settleImage -> {
                if (isSettle) {
                    isSettle = false
                    findViewById<ImageView>(R.id.settleImage).setImageResource(R.drawable.ic_svg_radio_select_no)
                    findViewById<ImageView>(R.id.settleImageNo).setImageResource(R.drawable.ic_svg_radio_select)
                } else {
                    isSettle = true
                    findViewById<ImageView>(R.id.settleImage).setImageResource(R.drawable.ic_svg_radio_select)
                    findViewById<ImageView>(R.id.settleImageNo).setImageResource(R.drawable.ic_svg_radio_select_no)
                }
            }

            R.id.settleText -> {
                if (isSettle) {
                    isSettle = false
                    findViewById<ImageView>(R.id.settleImage).setImageResource(R.drawable.ic_svg_radio_select_no)
                    findViewById<ImageView>(R.id.settleImageNo).setImageResource(R.drawable.ic_svg_radio_select)
                } else {
                    isSettle = true
                    findViewById<ImageView>(R.id.settleImage).setImageResource(R.drawable.ic_svg_radio_select)
                    findViewById<ImageView>(R.id.settleImageNo).setImageResource(R.drawable.ic_svg_radio_select_no)
                }
            }

            R.id.settleImageNo -> {
                if (isSettle) {
                    isSettle = false
                    findViewById<ImageView>(R.id.settleImage).setImageResource(R.drawable.ic_svg_radio_select_no)
                    findViewById<ImageView>(R.id.settleImageNo).setImageResource(R.drawable.ic_svg_radio_select)
                } else {
                    isSettle = true
                    findViewById<ImageView>(R.id.settleImage).setImageResource(R.drawable.ic_svg_radio_select)
                    findViewById<ImageView>(R.id.settleImageNo).setImageResource(R.drawable.ic_svg_radio_select_no)
                }
            }

            R.id.settleTextNo -> {
                if (isSettle) {
                    isSettle = false
                    findViewById<ImageView>(R.id.settleImage).setImageResource(R.drawable.ic_svg_radio_select_no)
                    findViewById<ImageView>(R.id.settleImageNo).setImageResource(R.drawable.ic_svg_radio_select)
                } else {
                    isSettle = true
                    findViewById<ImageView>(R.id.settleImage).setImageResource(R.drawable.ic_svg_radio_select)
                    findViewById<ImageView>(R.id.settleImageNo).setImageResource(R.drawable.ic_svg_radio_select_no)
                }
            }
            // Popup type 3 picks the driver; type 4 below picks the unit.
            R.id.showCarList -> {
                showFindPeopleWindow("请选择驾驶员", 3)
            }

            R.id.unitImageOut -> {
                showFindPeopleWindow("请选择物料单位", 4)
            }
            // Opening the item list needs the matching filter first: a category in parts mode, or
            // a unit in material mode. The list starts in mode 1 or 3 with that id, and its result
            // comes back through onActivityResult with request code 902 or 903.
            R.id.inventoryName -> {
                if (isSelect) {
                    if (partsTypeId == 0) {
                        Toast.makeText(
                            App.mApplication,
                            "请先选择分类",
                            Toast.LENGTH_SHORT
                        ).apply {
                            show()
                        }.show()
                        return
                    } else {
                        startActivityForResult(
                            ActivityListInquire.newIndexIntent(this,1,partsTypeId),
                            902
                        )
                    }
                } else {
                    if (unitId == 0) {
                        Toast.makeText(
                            App.mApplication,
                            "请先选择单位",
                            Toast.LENGTH_SHORT
                        ).apply {
                            show()
                        }.show()
                        return
                    } else {
                        startActivityForResult(
                            ActivityListInquire.newIndexIntent(this,3,unitId),
                            903
                        )
                    }
                }

            }
        }
    }

    /**
     * One adapter serves all four popups. showFindPeopleWindow swaps its data before each show, so
     * the list passed here only matters until then.
     */
    private val mAdapter: AdapterDialogStringList by lazy {
        AdapterDialogStringList(
            categoryItemList
        )
    }

    //判断是配件还是物流
    private var isSelect = true

    /**
     * Passed as the image value in both records built by upData.
     */
    private var ImageUrl = ""


    /**
     * The type selects both the list shown and, on item click, which field and id get filled: 1
     * for category, 2 for customer, 3 for driver, 4 for unit. Any other type leaves the adapter
     * showing its previous data.
     */
    private fun showFindPeopleWindow(title: String, type: Int) {
        when (type) {
            1 -> {
                mAdapter.setNewData(categoryItemList)
            }
            2 -> {
                mAdapter.setNewData(clienteItemList)
            }
            3 -> {
                mAdapter.setNewData(driverItemList)
            }
            4 -> {
                mAdapter.setNewData(unitItemList)
            }
        }
        val inflate =
            View.inflate(this, R.layout.widget_secondary_classification, null)

        val findViewById =
            inflate.findViewById<RecyclerView>(R.id.lv_examine_word)

        val tvExamineWordCancel =
            inflate.findViewById<TextView>(R.id.tv_examine_word_cancel)

        val tv_examine_title =
            inflate.findViewById<TextView>(R.id.tv_examine_title)
        tv_examine_title.setText(title)
        findViewById.layoutManager = LinearLayoutManager(this)
        findViewById.adapter = mAdapter
        // The width is 80% of the screen in integer math: 1080 px gives 1080 / 10 * 8 = 864. A
        // width of 1085 also gives 864, because the division truncates first.
        val peopleWindow = PopupWindow(
            inflate,
            ScreenUtils.getScreenWidth() / 10 * 8,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // A background drawable, together with focusable and outside-touchable, lets a tap outside
        // the popup or the back key close it.
        peopleWindow.setBackgroundDrawable(ColorDrawable())
        peopleWindow.isFocusable = true
        peopleWindow.isOutsideTouchable = true
        peopleWindow.animationStyle = R.style.popup_style
        // Dims the activity while the popup is open. The dismiss listener restores full opacity
        // however the popup is closed, whether by cancel, an outside tap or an item pick.
        setBackgroundAlpha(this, 0.5f)
        peopleWindow.showAtLocation(
            findViewById<ToolbarView>(R.id.Activity_In_toolbar),
            Gravity.CENTER,
            0,
            0
        )
        tvExamineWordCancel.setOnClickListener {
            peopleWindow.dismiss()
        }

        // The listener is set again on every open, so the handler uses this call's type and
        // window. position indexes the same list handed to the adapter above, and the picked id
        // must be non-null.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            peopleWindow.dismiss()
            when (type) {
                1 -> {
                    findViewById<TextView>(R.id.secondName).text =
                        categoryItemList[position].name
                    // A non-zero partsTypeId lets the parts item list open.
                    partsTypeId = categoryItemList[position].id!!
                }
                2 -> {
                    findViewById<EditShowView>(R.id.supplierName).setEditString(
                        clienteItemList[position].name
                    )
                    // A non-zero clienteId passes the customer check in upData.
                    clienteId = clienteItemList[position].id!!
                }
                3 -> {
                    findViewById<EditShowView>(R.id.driverName).setEditString(
                        driverItemList[position].name
                    )
                    driverId = driverItemList[position].id!!
                }
                4 -> {
                    findViewById<EditShowView>(R.id.Activity_out_unit).setEditString(
                        unitItemList[position].name
                    )
                    // A non-zero unitId lets the material item list open and is sent with the
                    // material record.
                    unitId = unitItemList[position].id!!
                }
            }
        }

        peopleWindow.setOnDismissListener {
            setBackgroundAlpha(this, 1f)
        }
    }

    //自定义集合
    private var clienteItemList: MutableList<BeanIdNameList> = mutableListOf()


}
