/*
 * Renders text into a QR code bitmap with ZXing. The short overload fills in default charset,
 * error correction, margin and colours, then delegates to the full overload. The full one builds a
 * hint table, encodes to a BitMatrix and copies each module into an ARGB pixel array. Empty
 * content, a negative size or a WriterException yields null.
 */
package com.torritia.tianding.app.utils

import android.graphics.Bitmap
import android.text.TextUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import java.util.Hashtable

/**
 * 生成二维码
 */
fun createQRCodeBitmap(
    content: String?,
    width: Int,
    height: Int
): Bitmap? {
    // content must not be null here, or the !! throws a NullPointerException.
    return createQRCodeBitmap(
        content!!,
        width,
        height,
        "UTF-8",
        "H",
        "2",
        -0x1000000,
        -0x1
    )
}

fun createQRCodeBitmap(
    content: String,
    width: Int,
    height: Int,
    character_set: String?,
    error_correction: String,
    margin: String,
    color_black: Int,
    color_white: Int
): Bitmap? {
    var bitmap: Bitmap? = null
    if (content.isEmpty()) {
        return null
    }
    if (width < 0 || height < 0) {
        return null
    }
    try {
        val hst: Hashtable<EncodeHintType?, Any?> =
            Hashtable<EncodeHintType?, Any?>()
        // Each hint is added only when its string is non-empty, so an empty value leaves ZXing's
        // own default in place.
        if (!TextUtils.isEmpty(character_set)) {
            hst.put(
                EncodeHintType.CHARACTER_SET,
                character_set
            )
        }
        if (!TextUtils.isEmpty(error_correction)) {
            hst.put(
                EncodeHintType.ERROR_CORRECTION,
                error_correction
            )
        }
        if (!TextUtils.isEmpty(margin)) {
            hst.put(EncodeHintType.MARGIN, margin)
        }
        val qrCodeWriter = QRCodeWriter()
        val bitMatrix: BitMatrix =
            qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hst)
        // Pixels are stored row by row: with width 200, the point x=3, y=2 lands at index 2*200+3
        // = 403.
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                if (bitMatrix.get(x, y)) {
                    pixels[y * width + x] = color_black
                } else {
                    pixels[y * width + x] = color_white
                }
            }
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
    } catch (e: WriterException) {
        // bitmap is still null at this point, so the caller receives null.
        e.printStackTrace()
    }
    return bitmap
}
