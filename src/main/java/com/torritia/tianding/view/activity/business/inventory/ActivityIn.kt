/*
 * Lets a user enter one stock-in record and submit it through AInventoryViewModel. initView hides
 * sections by account type, wires the live total and the clicks, and starts loading categories,
 * units, suppliers and, for mType 5, drivers. Observers in initViewModel copy those lists into
 * fields that showFindPeopleWindow offers, and a pick there sets the matching id field. An item
 * returned from ActivityListInquire fills and locks the form, and an album photo is uploaded and
 * its URL kept. upData checks this state in a fixed order and sends one BeanInventoryInfo to the
 * parts or materials request.
 */
package com.torritia.tianding.view.activity.business.inventory

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.os.Build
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
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ScreenUtils
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.GlideEngine
import com.torritia.tianding.app.utils.ArithmeticUtils
import com.torritia.tianding.app.utils.getPermission
import com.torritia.tianding.app.utils.setBackgroundAlpha
import com.torritia.tianding.app.utils.singleClick
import com.torritia.tianding.app.utils.svgUtils.GlideApp
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.activity.business.inventory.bean.BeanIdNameList
import com.torritia.tianding.view.activity.business.inventory.bean.BeanInventoryInfo
import com.torritia.tianding.view.adapter.AdapterDialogStringList
import com.torritia.tianding.view.widget.EditShowView
import com.torritia.tianding.view.widget.TipsShowView
import com.torritia.tianding.view.widget.ToolbarView
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.File
import java.math.BigDecimal

/**
 * 入库: buys parts (配件) or materials (物料) into stock. Each section header folds its section
 * open or shut; picking an existing item from the stock list restocks that item.
 */
class ActivityIn : BaseActivity(), View.OnClickListener {

    /**
     * Created on first use through Koin, so the observers and loads in initView are what first
     * touch it.
     */
    private val mViewModel: AInventoryViewModel by lazy { getViewModel<AInventoryViewModel>() }

    // 入库时间选择器
    private val pvTime: TimePickerView by lazy(TimePickerFactory(this))

    //判断是配件还是物料
    private var isSelect = true
    // false is sent as 2 (欠款)
    private var isSettle = false
    /**
     * 0 means no category has been chosen. Both upData and the stock-list button refuse parts
     * while it is 0.
     */
    private var partsTypeId = 0
    /**
     * The same rule applies to materials: 0 blocks submission and the stock-list button. The value
     * is sent only with materials.
     */
    private var unitId = 0
    /**
     * Every kind of entry needs a supplier, so 0 stops upData before anything is sent.
     */
    private var supplierId = 0
    /**
     * Sent only with materials and never checked, so a material saved without picking a driver
     * carries 0.
     */
    private var driverId = 0
    // 0 until an existing item is picked
    private var tbPartsRecordId = 0
    /**
     * Set by the upload observer and sent unchanged by upData, whether or not a photo was chosen.
     */
    private var ImageUrl = ""

    /**
     * mPrice and mQuantity feed only the displayed total; upData reads the fields again as
     * BigDecimal.
     */
    private var mQuantity = 0.0
    private var mPrice = 0.0

    /**
     * The four lists are replaced whole by their observers and read when a popup opens. A popup
     * opened before its load finishes shows whatever list was stored before.
     */
    private var categoryItemList: MutableList<BeanIdNameList> = mutableListOf()
    private var unitItemList: MutableList<BeanIdNameList> = mutableListOf()
    private var supplierItemList: MutableList<BeanIdNameList> = mutableListOf()
    private var driverItemList: MutableList<BeanIdNameList> = mutableListOf()

    /**
     * Built on the initial category list, but showFindPeopleWindow swaps in the right list with
     * setNewData before each show. One adapter therefore serves all four pickers.
     */
    private val mAdapter: AdapterDialogStringList by lazy { AdapterDialogStringList(categoryItemList) }

    override fun getLayoutId(): Int = R.layout.activity_in

    override fun initView() {
        findViewById<ToolbarView>(R.id.Activity_In_toolbar).setLeftClick { finish() }
        // The right toolbar button is the only path to upData.
        findViewById<ToolbarView>(R.id.Activity_In_toolbar).setRightClick { upData() }

        // 各栏标题: 点击展开或收起
        findViewById<FrameLayout>(R.id.Activity_In_type).let { it.setOnClickListener(TypeLayoutClickListener(it, 800, this)) }
        findViewById<FrameLayout>(R.id.Activity_In_name).let { it.setOnClickListener(NameLayoutClickListener(it, 800, this)) }
        findViewById<FrameLayout>(R.id.Activity_In_price).let { it.setOnClickListener(PriceLayoutClickListener(it, 800, this)) }
        findViewById<FrameLayout>(R.id.Activity_In_storeroom).let { it.setOnClickListener(StoreroomLayoutClickListener(it, 800, this)) }
        findViewById<FrameLayout>(R.id.Activity_In_supply).let { it.setOnClickListener(SupplyLayoutClickListener(it, 800, this)) }
        findViewById<FrameLayout>(R.id.Activity_In_car).let { it.setOnClickListener(CarLayoutClickListener(it, 800, this)) }
        findViewById<FrameLayout>(R.id.Activity_In_imageOther).let { it.setOnClickListener(ImageOtherLayoutClickListener(it, 800, this)) }

        // mType 3 (修理厂) only stocks parts; only mType 5 (物流公司) loads drivers, so only it
        // sees the vehicle section.
        if (mAppViewModel.mIsLogin.value?.mAttestData?.mType == 3) {
            findViewById<ImageView>(R.id.Activity_In_material_image).visibility = View.GONE
            findViewById<TextView>(R.id.Activity_In_material_text).visibility = View.GONE
        }
        // When no attest data is loaded, mType is null, which differs from 5, so the vehicle
        // section is hidden. That same null is not 3, so the material option stays visible.
        if (mAppViewModel.mIsLogin.value?.mAttestData?.mType != 5) {
            findViewById<FrameLayout>(R.id.Activity_In_car).visibility = View.GONE
            findViewById<LinearLayout>(R.id.Activity_In_carLayout).visibility = View.GONE
        }

        // One listener serves both fields and recomputes from both on every change. With price
        // 12.5 and quantity still empty, mQuantity is 0.0 and the total shown is mul(12.5, 0.0).
        val totalListener = object : EditShowView.EditShowViewListener {
            override fun onEditTextChange(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty field counts as 0; the total shown here only guides the user.
                mPrice = findViewById<EditShowView>(R.id.Purchase_price).editString.toDoubleOrNull() ?: 0.0
                mQuantity = findViewById<EditShowView>(R.id.quantity).editString.toDoubleOrNull() ?: 0.0
                findViewById<TipsShowView>(R.id.totalPrice).mContentString =
                    "总金额:" + "¥" + ArithmeticUtils.mul(mPrice, mQuantity)
            }
        }
        findViewById<EditShowView>(R.id.Purchase_price).setListener(totalListener)
        findViewById<EditShowView>(R.id.quantity).setListener(totalListener)

        // 供应商和驾驶员只能从列表选择
        findViewById<EditShowView>(R.id.supplierName).setEditEnabled(false)
        findViewById<EditShowView>(R.id.driverName).setEditEnabled(false)
        // The unit field is list-only as well and is filled from the unit popup.
        findViewById<EditShowView>(R.id.Activity_In_unit).setEditEnabled(false)
        // Tapping the time field opens the lazily built picker.
        findViewById<EditShowView>(R.id.partsTimeEdit).setOnClick { pvTime.show() }

        // These views reach onClick through singleClick.
        listOf(
            R.id.Activity_In_fitting_image, R.id.Activity_In_fitting_text, R.id.Activity_In_material_image,
            R.id.Activity_In_material_text, R.id.secondName, R.id.secondImage, R.id.unitImage, R.id.inventoryName,
            R.id.showSupplier, R.id.showCarList, R.id.settleImage, R.id.settleText, R.id.settleImageNo,
            R.id.settleTextNo, R.id.Activity_In_image
        ).forEach { findViewById<View>(it).singleClick(this) }

        // Errors from any request made on this view model are shown through ToastErrorObserver.
        mViewModel.apiException.observe(this, ToastErrorObserver)
        initViewModel()
        // Assumes a logged-in user; a null login value throws here.
        val userId = mAppViewModel.mIsLogin.value!!.mLoginData.userId
        mViewModel.getCategoryList(userId)
        mViewModel.findPartsSslType(userId)
        mViewModel.getSupplierList(userId)
        // Drivers load only for mType 5, matching the vehicle section that only that type sees.
        if (mAppViewModel.mIsLogin.value!!.mAttestData.mType == 5) {
            mViewModel.getDriverListData(userId)
        }
    }

    /**
     * Uses the application context, so the toast holds no reference to this activity.
     */
    private fun toast(s: String?) {
        Toast.makeText(App.mApplication, s, Toast.LENGTH_SHORT).show()
    }

    /**
     * The first missing field shows a toast and nothing is sent. Parts go to addToInventory,
     * materials to addToInventoryWuliu.
     */
    private fun upData() {
        val name = findViewById<EditShowView>(R.id.inventoryNameEdit).editString
        val price = findViewById<EditShowView>(R.id.Purchase_price).editString
        val quantity = findViewById<EditShowView>(R.id.quantity).editString
        // Checks run in order and only the first failure is shown. A part with a category but an
        // empty name gets "请填入名称" even if price and quantity are also missing.
        when {
            isSelect && partsTypeId == 0 -> toast("请先选择分类")
            !isSelect && unitId == 0 -> toast("请先选择单位")
            name.isEmpty() -> toast("请填入名称")
            // Blank or non-numeric text fails toBigDecimalOrNull. The BigDecimal constructors
            // below therefore only receive text that parses.
            price.toBigDecimalOrNull() == null -> toast("请填入进货价")
            quantity.toBigDecimalOrNull() == null -> toast("请填入数量")
            supplierId == 0 -> toast("请选择供应商")
            else -> {
                val login = mAppViewModel.mIsLogin.value!!
                // The total is the exact BigDecimal product, so price "12.5" and quantity "4" send
                // "50.0". mType 5 sends 1 and other types send 2; parts send 1 and materials send
                // 3. partsTypeId goes only with parts, while unitId and driverId go only with
                // materials. tbPartsRecordId stays 0 unless an item was picked from stock.
                val bean = BeanInventoryInfo(
                    null,
                    login.mLoginData.userId.toLong(),
                    login.mLoginData.nickName,
                    login.mLoginData.userId.toString(),
                    findViewById<EditShowView>(R.id.EditPartsXinghao).editString,
                    name,
                    findViewById<EditShowView>(R.id.EditPartsGuige).editString,
                    BigDecimal(price).multiply(BigDecimal(quantity)).toString(),
                    if (login.mAttestData.mType != 5) 2 else 1,
                    if (isSelect) 1 else 3,
                    price,
                    quantity,
                    ImageUrl,
                    findViewById<EditShowView>(R.id.partsTimeEdit).editString,
                    findViewById<EditShowView>(R.id.Activity__EditDesc).editString,
                    findViewById<EditShowView>(R.id.Activity_In_site).editString,
                    if (isSelect) null else unitId,
                    if (isSelect) partsTypeId else null,
                    supplierId.toString(),
                    null,
                    false,
                    if (isSettle) 1 else 2,
                    tbPartsRecordId,
                    null,
                    null,
                    null,
                    1,
                    if (isSelect) null else driverId,
                    null
                )
                if (isSelect) mViewModel.addToInventory(bean) else mViewModel.addToInventoryWuliu(bean)
            }
        }
    }

    private fun initViewModel() {
        // Success is recognised by the server's message, as on the stock-out screen.
        mViewModel.addToInventory.observe(this, {
            // Every reply is toasted, but only that exact success text closes the screen. Any
            // other reply keeps the form open for another try.
            toast(it)
            if ("进销存新增成功！" == it) finish()
        })
        mViewModel.addToInventoryWuLiu.observe(this, {
            toast(it)
            if ("进销存新增成功！" == it) finish()
        })
        // The returned URL becomes the submitted ImageUrl and is also shown in the picker's image
        // view.
        mViewModel.uploadImageLiveData.observe(this, {
            ImageUrl = it
            GlideApp.with(this).load(it).into(findViewById<ImageView>(R.id.Activity_In_image))
        })
        // A null or empty result leaves the previous list in place.
        mViewModel.getCategoryList.observe(this, {
            if (it != null && it.list.isNotEmpty()) categoryItemList = it.list
        })
        mViewModel.findPartsSslType.observe(this, {
            if (it != null && it.list.isNotEmpty()) unitItemList = it.list
        })
        // Entries missing an id or a name are skipped.
        mViewModel.getSupplierList.observe(this, { result ->
            supplierItemList = result?.list.orEmpty().mapNotNull { s ->
                s.id?.let { id -> s.name?.let { BeanIdNameList(id.toInt(), it, null, null, null, null, null, null) } }
            }.toMutableList()
        })
        // Drivers are mapped the same way as suppliers, with ids narrowed to Int.
        mViewModel.mDriverListLiveData.observe(this, { result ->
            driverItemList = result?.list.orEmpty().mapNotNull { d ->
                d.id?.let { id -> d.name?.let { BeanIdNameList(id.toInt(), it, null, null, null, null, null, null) } }
            }.toMutableList()
        })
    }

    /**
     * Request and result codes pair up as 902/909 for parts and 903/908 for materials, as on the
     * stock-out screen; 20480 is the album.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A pick or album that returns no intent does nothing.
        if (data == null) return
        // Any other pairing, such as 902 with 908, is ignored.
        if ((requestCode == 902 && resultCode == 909) || (requestCode == 903 && resultCode == 908)) {
            data.getParcelableExtra<BeanInventoryInfo>("data")?.let { setData(it) }
        } else if (requestCode == 20480 && resultCode == RESULT_OK) {
            val resultPhotos = data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")
            // Only the first selected photo is uploaded.
            if (!resultPhotos.isNullOrEmpty()) {
                // From Android Q on the photo is read through its content URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    resultPhotos[0].uri?.let { uri ->
                        contentResolver.openFileDescriptor(uri, "r")?.use {
                            // If no descriptor is returned, the toast asks for a retry. A photo
                            // without a URI does nothing.
                            mViewModel.uploadImage(BitmapFactory.decodeFileDescriptor(it.fileDescriptor))
                        } ?: toast("图片上传失败，请重试！")
                    }
                } else resultPhotos[0].path?.apply { mViewModel.uploadImage(ImageUtils.getBitmap(File(this))) }
            }
        }
    }

    /**
     * Restocks a picked item: its name, spec and model are filled in and locked, and the category
     * and unit pickers stop responding.
     */
    private fun setData(data: BeanInventoryInfo) {
        findViewById<EditShowView>(R.id.inventoryNameEdit).setEditString(data.name)
        findViewById<EditShowView>(R.id.inventoryNameEdit).setEditEnabled(false)
        findViewById<EditShowView>(R.id.EditPartsGuige).setEditString(data.partsGuige)
        findViewById<EditShowView>(R.id.EditPartsGuige).setEditEnabled(false)
        findViewById<EditShowView>(R.id.EditPartsXinghao).setEditString(data.partsXinghao)
        findViewById<EditShowView>(R.id.EditPartsXinghao).setEditEnabled(false)
        findViewById<EditShowView>(R.id.Activity_In_site).setEditString(data.site)
        // The price is filled in but stays editable, as does the site, unlike the name, spec and
        // model.
        findViewById<EditShowView>(R.id.Purchase_price).setEditString(data.price)

        // 选中配件后，分类和单位的选择不再响应点击
        findViewById<TextView>(R.id.secondName).let { it.setOnClickListener(SetDataTextClickListener(it, 800)) }
        findViewById<ImageView>(R.id.secondImage).let { it.setOnClickListener(SetDataImageClickListener(it, 800)) }
        findViewById<ImageView>(R.id.unitImage).let { it.setOnClickListener(SetDataImageClickListener(it, 800)) }

        // Throws if the returned item has no id.
        tbPartsRecordId = data.id!!
    }

    /**
     * Switching kind keeps both partsTypeId and unitId; upData sends only the one for the current
     * kind.
     */
    private fun selectType(parts: Boolean) {
        isSelect = parts
        findViewById<LinearLayout>(R.id.Activity_In_category).visibility = if (parts) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.Activity_In_unitRow).visibility = if (parts) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.Activity_In_fitting_image).setImageResource(
            if (parts) R.drawable.ic_svg_radio_select else R.drawable.ic_svg_radio_select_no
        )
        findViewById<ImageView>(R.id.Activity_In_material_image).setImageResource(
            if (parts) R.drawable.ic_svg_radio_select_no else R.drawable.ic_svg_radio_select
        )
    }

    private fun selectSettle(settle: Boolean) {
        isSettle = settle
        findViewById<ImageView>(R.id.settleImage).setImageResource(
            if (settle) R.drawable.ic_svg_radio_select else R.drawable.ic_svg_radio_select_no
        )
        findViewById<ImageView>(R.id.settleImageNo).setImageResource(
            if (settle) R.drawable.ic_svg_radio_select_no else R.drawable.ic_svg_radio_select
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.Activity_In_fitting_image, R.id.Activity_In_fitting_text -> selectType(true)
            R.id.Activity_In_material_image, R.id.Activity_In_material_text -> selectType(false)
            R.id.settleImage, R.id.settleText -> selectSettle(true)
            R.id.settleImageNo, R.id.settleTextNo -> selectSettle(false)
            R.id.secondName, R.id.secondImage -> showFindPeopleWindow("请选择配件分类", 1)
            R.id.showSupplier -> showFindPeopleWindow("请选择供应商", 2)
            R.id.showCarList -> showFindPeopleWindow("请选择驾驶员", 3)
            R.id.unitImage -> showFindPeopleWindow("请选择物料单位", 4)
            // 从库存中选择已有的配件或物料
            R.id.inventoryName -> when {
                // Parts need a category and materials a unit before the stock list opens. That id
                // is passed to ActivityListInquire with type 1 or 3, under the request codes
                // onActivityResult matches.
                isSelect && partsTypeId == 0 -> toast("请先选择分类")
                isSelect -> startActivityForResult(ActivityListInquire.newIndexIntent(this, 1, partsTypeId), 902)
                unitId == 0 -> toast("请先选择单位")
                else -> startActivityForResult(ActivityListInquire.newIndexIntent(this, 3, unitId), 903)
            }
            // The album is started from getPermission's callback. Its 20480 request code is the
            // one onActivityResult reads photos for.
            R.id.Activity_In_image -> getPermission(
                "拍照后照片的存储,打开相册需要获取手机的读写存储权限", this, mutableListOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
            ) {
                EasyPhotos.createAlbum(this, true, false, GlideEngine)
                    .setFileProviderAuthority("com.torritia.tianding.fileprovider")
                    .setPuzzleMenu(false).start(20480)
            }
        }
    }

    /**
     * type picks the list and the field it sets: 1 category, 2 supplier, 3 driver, 4 unit.
     */
    private fun showFindPeopleWindow(title: String, type: Int) {
        // Any type other than 1 to 3 falls to the unit list.
        val list = when (type) {
            1 -> categoryItemList
            2 -> supplierItemList
            3 -> driverItemList
            else -> unitItemList
        }
        mAdapter.setNewData(list)
        val inflate = View.inflate(this, R.layout.widget_secondary_classification, null)
        val recyclerView = inflate.findViewById<RecyclerView>(R.id.lv_examine_word)
        inflate.findViewById<TextView>(R.id.tv_examine_title).text = title
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        // The width is 80% of the screen by integer division; a 1080 px screen gives 1080 / 10 * 8
        // = 864.
        val peopleWindow = PopupWindow(inflate, ScreenUtils.getScreenWidth() / 10 * 8, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A background drawable lets a tap outside dismiss the popup.
        peopleWindow.setBackgroundDrawable(ColorDrawable())
        // Focusable, so the popup takes touches and the back key while it is shown.
        peopleWindow.isFocusable = true
        peopleWindow.isOutsideTouchable = true
        peopleWindow.animationStyle = R.style.popup_style
        // Dims the activity to half while the popup shows; the dismiss listener set at the end
        // restores it.
        setBackgroundAlpha(this, 0.5f)
        peopleWindow.showAtLocation(findViewById<ToolbarView>(R.id.Activity_In_toolbar), Gravity.CENTER, 0, 0)
        inflate.findViewById<TextView>(R.id.tv_examine_word_cancel).setOnClickListener(PeopleWindowDismissListener(peopleWindow))
        // Set again on each show, replacing the previous listener, so a click always uses this
        // call's list and type.
        mAdapter.setOnItemClickListener { _, _, position ->
            peopleWindow.dismiss()
            // Reads from the list captured for this popup, which is the one setNewData gave the
            // adapter, so positions match.
            val item = list[position]
            // Each branch fills the visible field and the id that upData checks.
            when (type) {
                1 -> {
                    findViewById<TextView>(R.id.secondName).text = item.name
                    partsTypeId = item.id!!
                }
                2 -> {
                    findViewById<EditShowView>(R.id.supplierName).setEditString(item.name)
                    supplierId = item.id!!
                }
                3 -> {
                    findViewById<EditShowView>(R.id.driverName).setEditString(item.name)
                    driverId = item.id!!
                }
                4 -> {
                    findViewById<EditShowView>(R.id.Activity_In_unit).setEditString(item.name)
                    unitId = item.id!!
                }
            }
        }
        // Restores full brightness however the popup closes: by an item, by cancel, or by an
        // outside tap.
        peopleWindow.setOnDismissListener { setBackgroundAlpha(this, 1f) }
    }

    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context): Intent {
            // Carries no extras, so the screen starts in parts mode with no item picked.
            return Intent(context, ActivityIn::class.java)
        }
    }
}
