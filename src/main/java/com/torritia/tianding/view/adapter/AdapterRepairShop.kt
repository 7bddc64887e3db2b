/*
 * Binds repair-shop records into RecyclerView rows and keeps one row highlighted. convert fills
 * the text fields with fallback labels, loads or clears the shop picture, and toggles two badges
 * by status. It also shows the distance from mLatLng and paints a rounded translucent background
 * whose shade depends on whether the row's adapter position equals mSelectIndex. selectLocation
 * repaints the newly and previously selected rows through their on-screen view holders without
 * rebinding, then stores the new index, so both methods rely on mSelectIndex for consistent
 * shading.
 */
package com.torritia.tianding.view.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.svgUtils.GlideApp
import com.torritia.tianding.model.bean.BeanRepairShopData

import me.jessyan.autosize.utils.AutoSizeUtils

class AdapterRepairShop(val mContext: Context, data: MutableList<BeanRepairShopData>,var mLatLng: LatLng?,private val mRecyclerView: RecyclerView) :
    BaseQuickAdapter<BeanRepairShopData, AdapterRepairShop.RepairShopHolder>(R.layout.item_repair_shop, data) {

        /**
         * Index of the highlighted row; starting at 0 highlights the first row on its first bind,
         * and a negative value makes selectLocation skip repainting the old row.
         */
        private var mSelectIndex = 0

    /**
     * Each view is looked up on first access and then cached for the life of the holder.
     */
    class RepairShopHolder(v: View) : BaseViewHolder(v) {
        val mPicture: ImageView by lazy { v.findViewById(R.id.item_repair_image) }
        val mPartner: ImageView by lazy { v.findViewById(R.id.partner) }
        val mKTPartner: ImageView by lazy { v.findViewById(R.id.KTPartner) }
        val mRootLayout: ConstraintLayout by lazy { v.findViewById(R.id.Item_RepairShop_RootLayout) }
        val mShopName: TextView by lazy { v.findViewById(R.id.Item_RepairShop_Name) }
        val mModel: TextView by lazy { v.findViewById(R.id.Item_RepairShop_Model) }
        val mRange: TextView by lazy { v.findViewById(R.id.Item_RepairShop_Range) }
        val mDesc: TextView by lazy { v.findViewById(R.id.Item_RepairShop_Desc) }
        val mDistance: TextView by lazy { v.findViewById(R.id.Item_RepairShop_Distance) }
        val mAddress: TextView by lazy { v.findViewById(R.id.Item_RepairShop_Address) }
    }

    override fun convert(helper: RepairShopHolder, item: BeanRepairShopData) {
        helper.mShopName.text = item.companyname
        // Null or blank values fall back to a default label, and the next two lines do the same
        // for range and description.
        helper.mModel.text = "修理车型:"+(if(item.repairtypename.isNullOrBlank())"不限" else item.repairtypename)
        helper.mRange.text = "修理范围:"+(if(item.repairscopename.isNullOrBlank())"不限" else item.repairscopename)
        helper.mDesc.text = "描述:"+(if(item.workdescribe.isNullOrBlank()) "暂无" else item.workdescribe)
        helper.mAddress.text = "店铺地址："+item.add
        if(!item.picture.isNullOrBlank()) {
            GlideApp.with(mContext).load(item.picture)
                .placeholder(R.drawable.mark)
                .error(R.drawable.address_log)
                .into(helper.mPicture)
        } else {
            // Clearing the Glide request keeps a recycled row from showing another shop's picture
            // when an older load finishes.
            GlideApp.with(mContext).clear(helper.mPicture)
            helper.mPicture.setImageDrawable(null)
        }
        // A status outside 0..3 leaves both badges as the holder's previous bind set them.
        when(item.status){
            0->{//不合作
                helper.mPartner.visibility = View.GONE
                helper.mKTPartner.visibility = View.GONE
            }
            1->{//合作
                helper.mPartner.visibility = View.VISIBLE
                helper.mKTPartner.visibility = View.GONE
            }
            2->{//开通
                helper.mPartner.visibility = View.GONE
                helper.mKTPartner.visibility = View.VISIBLE
            }
            3->{//开通&合作
                helper.mPartner.visibility = View.VISIBLE
                helper.mKTPartner.visibility = View.VISIBLE
            }
        }
        // locationx is used as latitude and locationy as longitude; a null in either throws here.
        var location = LatLng(item.locationx!!.toDouble(), item.locationy!!.toDouble())
        // calculateLineDistance gives meters, so dividing by 1000 yields kilometres with two
        // decimals, e.g. 1534.6 m shows as 1.53.
        helper.mDistance.text = "距您:" + String.format("%.2f", AMapUtils.calculateLineDistance(mLatLng,location)/1000) + "公里"

        // Lighter gray 404040 marks the selected row and black the others, both at the same 99
        // alpha.
        val drawable = DrawableCreator.Builder().setCornersRadius(AutoSizeUtils.mm2px(mContext,30F).toFloat())
            .setSolidColor(Color.parseColor(if(helper.adapterPosition == mSelectIndex)"#99404040" else "#99000000"))
            .build()
        helper.mRootLayout.background = drawable
    }

    fun selectLocation(nowIndex: Int) {
        // Reselecting the current row needs no repaint.
        if(nowIndex == mSelectIndex){
            return
        }
        if(nowIndex >= 0){
            // Only rows currently laid out have a holder; off-screen rows give null and get the
            // right shade from convert once bound later.
            val nowItemView= getItemView(nowIndex)
            nowItemView?.background = DrawableCreator.Builder()
                .setCornersRadius(AutoSizeUtils.mm2px(mContext,30F).toFloat())
                .setSolidColor(Color.parseColor("#99404040"))
                .build()
        }

        if(mSelectIndex >= 0){
            val itemView= getItemView(mSelectIndex)
            itemView?.background = DrawableCreator.Builder()
                .setCornersRadius(AutoSizeUtils.mm2px(mContext,30F).toFloat())
                .setSolidColor(Color.parseColor("#99000000"))
                .build()
        }

        // Stored only after the repaints, because the block above must still see the previous
        // index.
        mSelectIndex = nowIndex
    }

    private fun getItemView(position : Int) : ConstraintLayout? {
        // Any holder that is missing or not a RepairShopHolder yields null, so callers skip it.
        var holder = mRecyclerView.findViewHolderForLayoutPosition(position)
        return when (holder) {
            is  RepairShopHolder -> holder.mRootLayout
            else -> null
        }
    }


}
