/*
 * Centered popup form for adding or editing one inventory item. In edit mode (isAdd false) the
 * fields are prefilled from mData; in add mode only the time field is set, to the current time.
 * Minus and plus buttons step two counters together. Submit copies the owner id and name, a type
 * code and every form field back into mData, then sends it to the view model's addInventory or
 * updateInventory.
 */
package com.torritia.tianding.view.widget.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.coorchice.library.SuperTextView
import com.lxj.xpopup.core.CenterPopupView
import com.torritia.tianding.R
import com.torritia.tianding.model.bean.BeanInventoryData
import com.torritia.tianding.model.bean.BeanUserAbout
import com.torritia.tianding.view.viewmodel.AInventoryListForRepairOrLogisticsViewModel
import com.torritia.tianding.view.widget.EditShowView

import org.koin.core.KoinComponent

/**
 * mData is mutated in place on submit and handed to the view model; data supplies the current
 * user's attest record.
 */
class DialogInventoryInfo(
    val mContext: Context,
    val mViewModel: AInventoryListForRepairOrLogisticsViewModel,
    val mData: BeanInventoryData,
    val data: BeanUserAbout,
    val isAdd: Boolean
) : CenterPopupView(mContext), KoinComponent {

    override fun getImplLayoutId(): Int {
        return R.layout.widget_dialog_inventory_info
    }

    override fun onCreate() {
        super.onCreate()

        if (!isAdd) {
            findViewById<EditShowView>(R.id.Widget_inventory_name).setEditString(mData.name)
            findViewById<EditShowView>(R.id.Widget_inventory_type).setEditString(mData.partsGuige)
            findViewById<EditShowView>(R.id.Widget_inventory_model).setEditString(mData.partsXinghao)
            findViewById<EditShowView>(R.id.Widget_inventory_price).setEditString(mData.price)
            findViewById<EditShowView>(R.id.Widget_inventory_serial_number).setEditString(mData.serialNumber)
            findViewById<EditShowView>(R.id.Widget_inventory_site).setEditString(mData.site)
            findViewById<EditShowView>(R.id.Widget_inventory_Remarks).setEditString(mData.partsContent)
            // The prefill reads dateT, while submit writes date.
            findViewById<EditShowView>(R.id.Widget_inventory_time).setEditString(mData.dateT)
            findViewById<EditShowView>(R.id.Widget_inventory_supply).setEditString(mData.supply)
            // The quantity lives in a SuperTextView rather than an EditShowView and is read back
            // as plain text on submit.
            var view = findViewById<SuperTextView>(R.id.Widget_inventory_quantityData)
            view.text = mData.count
        } else {
            // TimeUtils.getNowString formats the current time with that library's default pattern.
            findViewById<EditShowView>(R.id.Widget_inventory_time).setEditString(TimeUtils.getNowString())
        }

        // 减少数量
        findViewById<ImageView>(R.id.item_inventory_Remove).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                // The guard checks only the quantity view: at "0" the tap does nothing, so it
                // never drops below zero; at "2" both it and the count view go down by one. Text
                // that is not an integer throws NumberFormatException.
                if (findViewById<SuperTextView>(R.id.Widget_inventory_quantityData).text.toString().toInt() <= 0) return
                findViewById<TextView>(R.id.item_inventory_Count).apply {
                    text = (findViewById<TextView>(R.id.item_inventory_Count).text.toString()
                        .toInt() - 1).toString()
                }
                findViewById<SuperTextView>(R.id.Widget_inventory_quantityData).apply {
                    text = (findViewById<SuperTextView>(R.id.Widget_inventory_quantityData).text.toString()
                        .toInt() - 1).toString()
                }
            }
        })

        // 增加数量
        findViewById<ImageView>(R.id.item_inventory_Add).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                // No upper bound is checked; both views go up by one on each tap, parsed the same
                // way as the decrement.
                findViewById<TextView>(R.id.item_inventory_Count).apply {
                    text = (findViewById<TextView>(R.id.item_inventory_Count).text.toString()
                        .toInt() + 1).toString()
                }
                findViewById<SuperTextView>(R.id.Widget_inventory_quantityData).apply {
                    text = (findViewById<SuperTextView>(R.id.Widget_inventory_quantityData).text.toString()
                        .toInt() + 1).toString()
                }
            }
        })

        //提交库存信息
        findViewById<SuperTextView>(R.id.Widget_inventory_up).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // mAttestData must be present; if it is null this throws before mData is
                    // changed.
                    mData.nikeId = data.mAttestData!!.id
                    mData.nikeName = data.mAttestData!!.mName
                    // Attest type 3 maps to isType 2 and type 5 to isType 1; any other type leaves
                    // isType unchanged.
                    when (data.mAttestData?.mType) {
                        3 ->{
                            mData.isType = 2
                        }
                        5 ->{
                            mData.isType = 1
                        }
                    }
                    // Overwrites the object the caller passed in, so in edit mode the caller's
                    // item reflects the form even before the update call completes.
                    mData.name = (findViewById<EditShowView>(R.id.Widget_inventory_name).getEditString())
                    mData.partsGuige = (findViewById<EditShowView>(R.id.Widget_inventory_type).getEditString())
                    mData.partsXinghao = (findViewById<EditShowView>(R.id.Widget_inventory_model).getEditString())
                    mData.price = (findViewById<EditShowView>(R.id.Widget_inventory_price).getEditString())
                    mData.count = (findViewById<SuperTextView>(R.id.Widget_inventory_quantityData).text.toString())
                    mData.serialNumber = (findViewById<EditShowView>(R.id.Widget_inventory_serial_number).getEditString())
                    mData.site = (findViewById<EditShowView>(R.id.Widget_inventory_site).getEditString())
                    mData.partsContent = (findViewById<EditShowView>(R.id.Widget_inventory_Remarks).getEditString())
                    mData.supply = (findViewById<EditShowView>(R.id.Widget_inventory_supply).getEditString())
                    // date is taken from the time field in both modes, so the extra assignment in
                    // the add branch writes the same value.
                    mData.date = findViewById<EditShowView>(R.id.Widget_inventory_time).getEditString()

                    // Add or update is chosen only by isAdd; the popup stays open after
                    // submitting.
                    if (isAdd){
                        mData.date = findViewById<EditShowView>(R.id.Widget_inventory_time).getEditString()
                        mViewModel.addInventory(mData)
                    } else{
                        mViewModel.updateInventory(mData)
                    }


                }
            })


    }


}
