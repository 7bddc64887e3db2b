/*
 * Shows each BeanInventoryInfo from the given list as one item_reconciliation row.
 * BaseQuickAdapter calls convert each time a row is shown or reused, so every bind rewrites the
 * labeled name, spec, model, time, load and remark texts. The holder looks up each TextView on
 * first use and reuses it afterwards.
 */
package com.torritia.tianding.view.activity.business.inventory.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.view.activity.business.inventory.bean.BeanInventoryInfo

class AdapterForCar(val mContext: Context, data: MutableList<BeanInventoryInfo>) :
    BaseQuickAdapter<BeanInventoryInfo, AdapterForCar.InventoryViewHolder>(
        R.layout.item_reconciliation,//这里写的是item的layoutId
        data//这里写的是数据源
    ) {
    //实现这个方法拿到Item的子view从而进行出来你想要的事件
    override fun convert(helper: InventoryViewHolder, item: BeanInventoryInfo) {
        helper.text1.setText( "货物名称:   " + item.name)
        helper.text2.setText("规格:    " + item.partsGuige)
        helper.text3.setText("型号:    " + item.partsXinghao)
        // text4 is hidden on every bind, so reused rows never show it.
        helper.text4.visibility = View.GONE
        // Keeps the first 10 characters of addTime; a null addTime shows as the word null after
        // the label, and a non-null string shorter than 10 characters makes substring throw.
        helper.text6.setText("时间:    " + item.addTime?.substring(0, 10))
        helper.text7.setText("运载量:    " + item.count)
        helper.text5.setText(
            "备注: "+ item.partsContent
        )


    }

    class InventoryViewHolder(v: View) : BaseViewHolder(v) {
        val text1: TextView by lazy {
            v.findViewById<TextView>(R.id.quotaInfo1)
        }
        val text2: TextView by lazy {
            v.findViewById<TextView>(R.id.quotaInfo2)
        }
        val text3: TextView by lazy {
            v.findViewById<TextView>(R.id.quotaInfo3)
        }
        val text4: TextView by lazy {
            v.findViewById<TextView>(R.id.quotaInfo4)
        }
        val text5: TextView by lazy {
            v.findViewById<TextView>(R.id.quotaInfo5)
        }
        val text6: TextView by lazy {
            v.findViewById<TextView>(R.id.quotaInfo6)
        }
        val text7: TextView by lazy {
            v.findViewById<TextView>(R.id.quotaInfo7)
        }
        val text8: TextView by lazy {
            v.findViewById<TextView>(R.id.quotaInfo8)
        }
    }
}
