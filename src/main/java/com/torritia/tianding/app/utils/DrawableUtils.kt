/*
 * Loads a drawable resource, tints it with a color resource and shows it in the ImageView carried
 * by an InitImgRes.
 */
package com.torritia.tianding.app.utils

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

fun initSvgColor(initImgRes: InitImgRes) {
    val drawable = ContextCompat.getDrawable(initImgRes.context, initImgRes.imgRes)
    // If the resource yields no drawable, the image view is left unchanged.
    drawable?.run {
        val wrapper = tintDrawable(this, ContextCompat.getColor(initImgRes.context, initImgRes.colorRes))
        initImgRes.imageView.setImageDrawable(wrapper)
    }
}

fun tintDrawable(drawable: Drawable, colors: Int): Drawable {
    val wrappedDrawable: Drawable = DrawableCompat.wrap(drawable)
    // mutate gives this drawable its own state, so the tint does not spread to other drawables
    // loaded from the same resource.
    val mutableDrawable: Drawable = wrappedDrawable.mutate()
    DrawableCompat.setTint(mutableDrawable, colors)
    return mutableDrawable
}
