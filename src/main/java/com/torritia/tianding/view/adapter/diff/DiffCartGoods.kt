/*
 * Tells DiffUtil how cart goods rows differ. Rows match by id. A row counts as unchanged only when
 * its price, checked state, number, picture and name all match. When a row does change, a Bundle
 * carries only the checked and number changes, so the row can be updated in part.
 */
package com.torritia.tianding.view.adapter.diff

import android.os.Bundle

import androidx.recyclerview.widget.DiffUtil

import com.torritia.tianding.model.bean.BeanCartGoods

class DiffCartGoods : DiffUtil.ItemCallback<BeanCartGoods>() {
    override fun areItemsTheSame(oldItem: BeanCartGoods, newItem: BeanCartGoods): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: BeanCartGoods, newItem: BeanCartGoods): Boolean {
        return oldItem.price == newItem.price
                && oldItem.checked == newItem.checked
                && oldItem.number == newItem.number
                && oldItem.picUrl == newItem.picUrl
                && oldItem.goodsName == newItem.goodsName
    }

    override fun getChangePayload(oldItem: BeanCartGoods, newItem: BeanCartGoods): Any? {
        val bundle = Bundle()
        if (oldItem.checked != newItem.checked) {
            bundle.putBoolean("SELECT_CHANGE", newItem.checked)
        }
        if (oldItem.number != newItem.number) {
            bundle.putInt("NUMBER_CHANGE", newItem.number)
        }
        // Returns null when only the price, picture or name changed, and DiffUtil then rebinds the
        // whole row; e.g. a price change from 5 to 6 with the same number leaves the bundle empty.
        return if (bundle.size() > 0) bundle else null
    }
}
