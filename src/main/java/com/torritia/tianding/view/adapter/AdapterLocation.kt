/*
 * Binds AMap POI search results to rows that show a title, an address line and a selection image.
 * The selected row is tracked by position in mSelectIndex. convert shows the image when selection
 * is enabled and the row's position equals mSelectIndex. selectLocation toggles the images on rows
 * already on screen directly, without rebinding. Call setCityAbout before rows bind so POIs that
 * lack a region get fallback text.
 */
package com.torritia.tianding.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.PoiItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R

class AdapterLocation(data: MutableList<PoiItem>,
private val mRecyclerView: RecyclerView, private val isSelect: Boolean) :
	BaseQuickAdapter<PoiItem, AdapterLocation.LocationHolder>(R.layout.item_location,
		data)
{
	override fun convert(helper: LocationHolder, item: PoiItem)
	{
		helper.mSite.text = item.title
		
		val buffer = StringBuffer()
		// Rows titled "地图位置" skip the region prefix and show only the snippet; other rows get
		// province + city + district + snippet, each part falling back to the setCityAbout value
		// when empty.
		if (item.title != "地图位置")
		{
			buffer.append(if (item.provinceName.isNullOrEmpty()) mProvince else item.provinceName)
			buffer.append(if (item.cityName.isNullOrEmpty()) mCity else item.cityName)
			buffer.append(if (item.adName.isNullOrEmpty()) mAd else item.adName)
		}
		buffer.append(item.snippet)
		helper.mAddress.text = buffer
		
		// mSelectIndex starts at 0, so the first row shows as selected until selectLocation is
		// called.
		helper.mSelectImage.visibility =
			if ((helper.adapterPosition == mSelectIndex && isSelect)) View.VISIBLE else View.GONE
	}
	
	private var mSelectIndex = 0
	private fun getImageView(position: Int): ImageView?
	{
		// Returns null for positions that are not laid out; those rows pick up the right state
		// from convert when they bind.
		val holder = mRecyclerView.findViewHolderForLayoutPosition(position)
		if (holder is LocationHolder)
		{
			return holder.mSelectImage
		}
		return null
	}
	
	fun getTextView(position: Int): TextView?
	{
		val holder = mRecyclerView.findViewHolderForLayoutPosition(position)
		if (holder is LocationHolder)
		{
			return holder.mAddress
		}
		return null
	}
	
	/**
	 * For example, selecting 3 after 0 shows row 3 and hides row 0. Passing -1 hides the previous
	 * row and stores -1, so convert then matches no row.
	 */
	fun selectLocation(nowIndex: Int)
	{
		if (nowIndex >= 0 && isSelect)
		{
			val now = getImageView(nowIndex)
			now?.visibility = View.VISIBLE
		}
		
		if (mSelectIndex >= 0 && mSelectIndex != nowIndex)
		{
			val last = getImageView(mSelectIndex)
			last?.visibility = View.GONE
		}
		mSelectIndex = nowIndex
	}
	
	override fun replaceData(newData: Collection<PoiItem>)
	{
		// Resets the selection so that the first row of the new list shows as selected.
		mSelectIndex = 0
		super.replaceData(newData)
	}
	
	private var mCity: String = ""
	private var mProvince: String = ""
	private var mAd: String = ""
	
	fun setCityAbout(province: String, city: String, ad: String)
	{
		mProvince = province
		mCity = city
		mAd = ad
	}
	
	class LocationHolder(v: View) : BaseViewHolder(v)
	{
		val mSite: TextView by lazy {
			v.findViewById<TextView>(R.id.Item_Location_Site)
		}
		val mAddress: TextView by lazy {
			v.findViewById<TextView>(R.id.Item_Location_address)
		}
		val mSelectImage: ImageView by lazy {
			v.findViewById<ImageView>(R.id.Item_Location_Select)
		}
	}
}
