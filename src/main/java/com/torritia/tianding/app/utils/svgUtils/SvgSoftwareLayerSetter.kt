/*
 * Glide request listener that switches the target view's layer type around a PictureDrawable load.
 * On success the view gets a software layer so the Picture is drawn through a software canvas, and
 * on failure the layer is reset to none. The target is cast to ImageViewTarget, so this listener
 * fits only requests loaded into an ImageView.
 */
package com.torritia.tianding.app.utils.svgUtils

import android.graphics.drawable.PictureDrawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target

class SvgSoftwareLayerSetter : RequestListener<PictureDrawable> {

    override fun onLoadFailed(
        e: GlideException?, model: Any?, target: Target<PictureDrawable>?,
        isFirstResource: Boolean
    ): Boolean {
        val view: ImageView = (target as ImageViewTarget<*>).view
        view.setLayerType(View.LAYER_TYPE_NONE, null)
        // Returning false leaves Glide to apply its own error handling to the target.
        return false
    }

    override fun onResourceReady(
        resource: PictureDrawable?, model: Any?, target: Target<PictureDrawable>?,
        dataSource: DataSource?, isFirstResource: Boolean
    ): Boolean {
        val view: ImageView = (target as ImageViewTarget<*>).view
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // Returning false lets Glide still set the drawable on the view itself.
        return false
    }

}
