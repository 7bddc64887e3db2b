/*
 * Binds each address entry to an item_address row. The holder looks up its four views once, when
 * it is created. convert then fills them from the entry and shows the default badge only for the
 * default address.
 */
package com.torritia.tianding.view.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.torritia.tianding.R
import com.torritia.tianding.model.bean.BeanAddress

class AdapterAddress(data: MutableList<BeanAddress>) :
    BaseQuickAdapter<BeanAddress, AdapterAddress.AddressHolder>(R.layout.item_address, data) {

    override fun convert(helper: AddressHolder, item: BeanAddress) {
        // GONE rather than INVISIBLE means rows that are not the default take no space for the
        // badge. The explicit else resets recycled rows.
        helper.mDefault?.visibility = if (item.isDefault) View.VISIBLE else View.GONE
        helper.mAddress?.text = item.addressDetail
        helper.mName?.text = item.name
        helper.mPhone?.text = item.tel
    }

    class AddressHolder(v: View) : BaseViewHolder(v) {
        val mDefault: SuperTextView? = v.findViewById(R.id.Item_Address_isDefault)
        val mAddress: TextView? = v.findViewById(R.id.Item_Address_Text)
        val mName: TextView? = v.findViewById(R.id.Item_Address_Name)
        val mPhone: TextView? = v.findViewById(R.id.Item_Address_Phone)
    }
}
