/*
 * Binds each BeanSupplierClientele into the item_reconciliation row layout as a contact card:
 * name, contact person, phone, address and an optional note. The type field switches the name
 * label between supplier (1) and client (2), and any other value leaves the first four texts as
 * they were. Because type is a var, changing it affects only rows bound afterwards.
 */
package com.torritia.tianding.view.activity.business.inventory.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.view.activity.business.inventory.bean.BeanSupplierClientele

class AdapterSupplierClienteleList(val mContext: Context, data: MutableList<BeanSupplierClientele>, var type : Int) :
    BaseQuickAdapter<BeanSupplierClientele, AdapterSupplierClienteleList.DriverHolder>(R.layout.item_reconciliation, data) {

    override fun convert(helper: DriverHolder, item: BeanSupplierClientele) {
        // text5 to text8 are hidden on every bind because holders are recycled and an earlier row
        // may have shown its note. Only text5 can reappear, and only when the item has a note.
        helper.text5.visibility = View.GONE
        helper.text6.visibility = View.GONE
        helper.text7.visibility = View.GONE
        helper.text8.visibility = View.GONE
        when(type){
            1 ->{
                helper.text1.text = "供应商名称: ${item.name}"
                helper.text2.text = "联系人: ${item.contactPerson}"
                helper.text3.text = "电话: ${item.phone}"
                helper.text4.text = "地址: ${item.address}"
                // The note shows only when content is neither null nor empty. The else branch
                // repeats the hide already done above.
                if (!item.content.isNullOrEmpty()){
                    helper.text5.visibility = View.VISIBLE
                    helper.text5.text = "备注: ${item.content}"
                }else{
                    helper.text5.visibility = View.GONE
                }

            }
            // This is the same card as the supplier case, and only the name label differs.
            2 ->{
                helper.text1.text = "客户名称: ${item.name}"
                helper.text2.text = "联系人: ${item.contactPerson}"
                helper.text3.text = "电话: ${item.phone}"
                helper.text4.text = "地址: ${item.address}"
                if (!item.content.isNullOrEmpty()){
                    helper.text5.visibility = View.VISIBLE
                    helper.text5.text = "备注: ${item.content}"
                }else{
                    helper.text5.visibility = View.GONE
                }

            }
        }


    }

    /**
     * Views are resolved by id on first access and cached per holder. text5 to text8 are always
     * resolved on the first bind because convert sets their visibility each time.
     */
    class DriverHolder(v: View) : BaseViewHolder(v) {
        val text1 : TextView by lazy { v.findViewById<TextView>(R.id.quotaInfo1) }
        val text2 : TextView by lazy { v.findViewById<TextView>(R.id.quotaInfo2) }
        val text3 : TextView by lazy { v.findViewById<TextView>(R.id.quotaInfo3) }
        val text4 : TextView by lazy { v.findViewById<TextView>(R.id.quotaInfo4) }
        val text5 : TextView by lazy { v.findViewById<TextView>(R.id.quotaInfo5) }
        val text6 : TextView by lazy { v.findViewById<TextView>(R.id.quotaInfo6) }
        val text7 : TextView by lazy { v.findViewById<TextView>(R.id.quotaInfo7) }
        val text8 : TextView by lazy { v.findViewById<TextView>(R.id.quotaInfo8) }
    }
}
