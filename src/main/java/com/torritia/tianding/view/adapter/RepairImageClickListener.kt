/*
 * Opens an XPopup image viewer when an image in a repair item's image list is tapped. The tapped
 * position is used to find the image view through the stored image adapter. That view, the start
 * index, the item's image list and GlideEngine are then handed to the viewer. As the user pages,
 * the viewer is pointed at the matching thumbnail in the holder's image recycler.
 */
package com.torritia.tianding.view.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.ImageViewerPopupView
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener
import com.torritia.tianding.R
import com.torritia.tianding.app.GlideEngine
import com.torritia.tianding.model.bean.BeanRepairItem

internal class RepairImageClickListener(
    private val outer: AdapterRepair,
    private val mAdapter: BaseQuickAdapter<*, *>?,
    private val item: BeanRepairItem,
    private val helper: AdapterRepair.RepairHolder
) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // The stored mAdapter is used, not the adapter argument, and it must be an
        // AdapterImageShow or the cast throws.
        val imageView = (mAdapter as AdapterImageShow<*>).getImageView(i)
        // With no image view for position i, the tap does nothing.
        if (imageView != null) {
            XPopup.Builder(outer.context)
                .asImageViewer(
                    imageView,
                    i,
                    item.image!!.toList(),
                    // Keeps the viewer's source view in sync with the image currently shown
                    OnSrcViewUpdateListener { popupView: ImageViewerPopupView, position: Int ->
                        helper.mImageRecycler.layoutManager?.findViewByPosition(position)
                            ?.findViewById<ImageView>(R.id.Item_Image_Image)
                            ?.let { popupView.updateSrcView(it) }
                    },
                    GlideEngine
                )
                .show()
        }
    }
}
