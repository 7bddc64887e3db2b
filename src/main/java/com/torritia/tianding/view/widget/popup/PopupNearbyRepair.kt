/*
 * A bottom sheet, 70% of the window height, that lists repair shops on a light background with two
 * rounded corners. A tap on a row passes its position to mListener. Taps on four registered child
 * views in a row open navigation, open the dialer or show a toast. The caller fills mData through
 * replaceData and can highlight and scroll to a row with selectItem. The adapter and RecyclerView
 * both come from the inflated layout, so selectItem relies on onCreate having run.
 */
package com.torritia.tianding.view.widget.popup

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.model.LatLng
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.noober.background.drawable.DrawableCreator
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.route
import com.torritia.tianding.model.bean.BeanRepairShopData
import com.torritia.tianding.view.adapter.AdapterRepairShop
import me.jessyan.autosize.utils.AutoSizeUtils

class PopupNearbyRepair constructor(
    val mContext: Context,
    var mLatLng: LatLng?,
    val mListener: (Int) -> Unit
) : BottomPopupView(mContext) {

    /**
     * The adapter is given this same list instance, so replaceData changes it in place.
     */
    private val mData by lazy { mutableListOf<BeanRepairShopData>() }

    /**
     * mLatLng is read once, when the adapter is first built, on first access in onCreate or
     * selectItem.
     */
    private val mAdapter by lazy {
        AdapterRepairShop(
            mContext,
            mData,
            mLatLng,
            findViewById(R.id.Widget_PopupLocationList_RecyclerView)
        )
    }

    override fun onCreate() {
        super.onCreate()

        // Only two of the four corners get the 30 mm radius. The other two stay square.
        findViewById<FrameLayout>(R.id.Widget_PopupLocationList_RootLayout).background =
            DrawableCreator.Builder()
                .setCornersRadius(
                    0f,
                    0f,
                    AutoSizeUtils.mm2px(mContext, 30f).toFloat(),
                    AutoSizeUtils.mm2px(mContext, 30f).toFloat()
                )
                .setSolidColor(ContextCompat.getColor(mContext, R.color._FF_F1F1F1))
                .build()

        findViewById<RecyclerView>(R.id.Widget_PopupLocationList_RecyclerView).apply {
            layoutManager = LinearLayoutManager(mContext)

            // Child clicks reach onItemChildClick only for ids registered here. An id handled in
            // the when below but left out of this list would never fire.
            mAdapter.addChildClickViewIds(
                R.id.Item_RepairShop_Phone,
                R.id.Item_RepairShop_Navigation,
                R.id.Item_RepairShop_WorkAuth,
                R.id.Item_RepairShop_CooperateAuth
            )
            mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    i: Int
                ) {
                    // Position i indexes the adapter's data list, which is mData, and each entry
                    // is cast back to a BeanRepairShopData.
                    val data = adapter.data[i] as BeanRepairShopData
                    when (view.id) {
                        R.id.Item_RepairShop_CooperateAuth -> {
                            Toast.makeText(App.mApplication, "合作认证", Toast.LENGTH_SHORT)
                                .apply { this.show() }.show()
                        }
                        R.id.Item_RepairShop_Navigation -> {
                            // The !! operators throw a NullPointerException when the shop lacks
                            // locationx, locationy or add. Navigation therefore needs all three
                            // values set.
                            route(
                                mContext,
                                "",
                                "",
                                data.locationx!!,
                                data.locationy!!,
                                data.add!!
                            )
                        }
                        R.id.Item_RepairShop_Phone -> {
                            // ACTION_DIAL opens the dialer with the number filled in but does not
                            // place the call. FLAG_ACTIVITY_NEW_TASK lets startActivity work when
                            // mContext is not an Activity.
                            mContext.startActivity(
                                Intent(
                                    Intent.ACTION_DIAL,
                                    Uri.parse("tel: ${data.mobile}")
                                ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        }
                        R.id.Item_RepairShop_WorkAuth -> {
                            Toast.makeText(App.mApplication, "凯途联盟技能认证", Toast.LENGTH_SHORT)
                                .apply { this.show() }.show()
                        }
                    }
                }
            })
            mAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    i: Int
                ) {
                    // Only the index is reported. The caller maps it back to its own list, which
                    // lines up with mData after replaceData.
                    mListener(i)
                }
            })
            adapter = mAdapter
        }
    }

    override fun getImplLayoutId(): Int = R.layout.widget_popup_location_list

    override fun getPopupHeight(): Int {
        // For example, a 2000 px window gives a 1400 px sheet.
        return (XPopupUtils.getWindowHeight(mContext) * 0.7f).toInt()
    }

    fun replaceData(data: List<BeanRepairShopData>) {
        mData.clear()
        mData.addAll(data)
    }

    fun selectItem(index: Int) {
        // The row is first marked in the adapter and then scrolled into view. The index must be a
        // valid position in mData.
        mAdapter.selectLocation(index)
        findViewById<RecyclerView>(R.id.Widget_PopupLocationList_RecyclerView).scrollToPosition(
            index
        )
    }
}
