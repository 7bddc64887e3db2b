/*
 * Binds each company entry to a three-line list row. BaseQuickAdapter inflates
 * R.layout.item_company for each row and wraps it in InventoryViewHolder, then calls convert with
 * the matching BeanIdNameList to fill in the labelled texts.
 */
package com.torritia.tianding.view.activity.business.repair

import android.content.Context
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.view.activity.business.inventory.bean.BeanIdNameList

class AdapterCompanyList(val mContext: Context, data: MutableList<BeanIdNameList>) :
    BaseQuickAdapter<BeanIdNameList, AdapterCompanyList.InventoryViewHolder>(R.layout.item_company, data) {

    class InventoryViewHolder(v: View) : BaseViewHolder(v) {
        /**
         * The lookups are lazy, so each findViewById runs once per holder, on its first bind, and
         * the result is reused whenever the row is recycled.
         */
        val text1: TextView by lazy { v.findViewById<TextView>(R.id.quotaInfo1) }
        val text2: TextView by lazy { v.findViewById<TextView>(R.id.quotaInfo2) }
        val text3: TextView by lazy { v.findViewById<TextView>(R.id.quotaInfo3) }
    }

    override fun convert(helper: InventoryViewHolder, item: BeanIdNameList) {
        helper.text1.text = "车队:" + item.companyName
        helper.text2.text = "联系人:" + item.name
        helper.text3.text = "电话:" + item.phone
    }
}
