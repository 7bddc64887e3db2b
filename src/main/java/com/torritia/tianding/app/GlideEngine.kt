/*
 * Lets the photo picker and the large-image viewer share one image loader, with every load going
 * through Glide.
 */
package com.torritia.tianding.app

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.engine.ImageEngine
import com.lxj.xpopup.interfaces.XPopupImageLoader

/**
 * 图片加载引擎：相册(EasyPhotos)与大图浏览(XPopup)共用，都经由Glide加载
 */
object GlideEngine : ImageEngine, XPopupImageLoader {

    override fun loadImage(position: Int, uri: Any, imageView: ImageView) {
        // Glide.with(imageView) ties the load to that view's lifecycle.
        Glide.with(imageView).load(uri).into(imageView)
    }
}
