/*
 * Lists BeanStreamCompany entries as driver rows of item_dricer: convert writes three labeled
 * lines into views that DriverHolder finds on first use and keeps for that holder.
 */
package com.torritia.tianding.view.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.model.bean.BeanStreamCompany

class AdapterDriverList(val mContext: Context, data: MutableList<BeanStreamCompany>) : BaseQuickAdapter<BeanStreamCompany, AdapterDriverList.DriverHolder>(R.layout.item_dricer, data) {
    override fun convert(helper: DriverHolder, item: BeanStreamCompany) {
        // Name and plate number share one line, with the plate in parentheses after the name.
        helper.name.text = "姓名:   ${item.name}(车牌:${item.carCode})"
        helper.phone.text = "电话:   ${item.phone}"
        // A null or empty sfz shows the fixed text 暂无 instead, so the ID line never prints "null"
        // or ends blank.
        helper.dricer_id.text = "证件号码:   ${if (item.sfz.isNullOrEmpty()) "暂无" else item.sfz}"
    }

    class DriverHolder(v: View) : BaseViewHolder(v) {
        val name: TextView by lazy { v.findViewById<TextView>(R.id.dricer_name) }
        val phone: TextView by lazy { v.findViewById<TextView>(R.id.dricer_phone) }
        val itemQuota: TextView by lazy { v.findViewById<TextView>(R.id.item_quota) }
        val itemList: TextView by lazy { v.findViewById<TextView>(R.id.item_quota_list) }
        val dricer_id: TextView by lazy { v.findViewById<TextView>(R.id.dricer_id) }
    }

}
