/*
 * Bundles an image resource, a color resource, the target ImageView and a context so initSvgColor
 * receives them as one argument.
 */
package com.torritia.tianding.app.utils

import android.content.Context
import android.widget.ImageView

data class InitImgRes(
    val imgRes: Int,
    val colorRes: Int,
    val imageView: ImageView,
    val context: Context
)
