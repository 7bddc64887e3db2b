/*
 * Shows each BeanInventoryInfo from the given list as one item_inventory_details row with a
 * picture, name, spec and model, stock count, two price texts, category id and placement.
 * BaseQuickAdapter calls convert on each bind of a shown or reused row, so it rewrites every view;
 * the holder finds each view by id on first access and keeps it.
 */
package com.torritia.tianding.view.activity.business.inventory.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.svgUtils.GlideApp
import com.torritia.tianding.view.activity.business.inventory.bean.BeanInventoryInfo

class AdapterInventoryList(val mContext: Context, data: MutableList<BeanInventoryInfo>) :
    BaseQuickAdapter<BeanInventoryInfo, AdapterInventoryList.InventoryViewHolder>(
        R.layout.item_inventory_details,//这里写的是item的layoutId
        data//这里写的是数据源
    ) {
    //实现这个方法拿到Item的子view从而进行出来你想要的事件
    override fun convert(helper: InventoryViewHolder, item: BeanInventoryInfo) {

        // Glide loads partsPicture into mImage, showing the cl drawable while loading and
        // address_log if the load fails.
        GlideApp.with(mContext)
            .load(item.partsPicture)
            .placeholder(R.drawable.cl)//占位图
            .error(R.drawable.address_log)//错误图
            .into(helper.mImage)//填入
        helper.mTitle.setText(item.name)

        // Spec and model share one line, so spec A and model B show as 规格:A   型号:B.
        helper.mType.setText( "规格:" + item.partsGuige + "   " + "型号:" + item.partsXinghao)
        helper.mQuantity.setText("库存数量:" + item.count)
        // Unlike the other texts, the two price values are shown bare, with no label prefix.
        helper.stock.setText(item.price)
        helper.sell.setText(item.partsPriceCount)

        helper.level.setText( "分类id:" + item.partsTypeId)
        helper.site.setText( "摆放位置:" + item.site)


    }
    class InventoryViewHolder(v: View) :BaseViewHolder(v){
        val mImage: ImageView by lazy {
            v.findViewById<ImageView>(R.id.Item_inventory_Image)
        }
        val mTitle: TextView by lazy {
            v.findViewById<TextView>(R.id.Item_inventory_Title)
        }
        val mType: TextView by lazy {
            v.findViewById<TextView>(R.id.Item_inventory_type)
        }
        val mQuantity: TextView by lazy {
            v.findViewById<TextView>(R.id.Item_inventory_inventory_quantity)
        }
        val stock:TextView by lazy {
            v.findViewById<TextView>(R.id.stock)
        }

        val sell:TextView by lazy {
            v.findViewById<TextView>(R.id.sell)
        }

        val level:TextView by lazy {
            v.findViewById<TextView>(R.id.level)
        }

        val site:TextView by lazy {
            v.findViewById<TextView>(R.id.site)
        }

    }

}
