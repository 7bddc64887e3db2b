/*
 * Thin wrappers over android.util.Log; e always logs under the fixed tag.
 */
package com.torritia.tianding.app.utils.logUtils

import android.util.Log

/**
 * 日志工具类
 */
object LogUtils {
    private const val TAG = "TianDing"

    @JvmStatic
    fun iTag(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun eTag(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    @JvmStatic
    fun e(msg: Any?) {
        // A null msg is logged as the text "null".
        Log.e(TAG, msg.toString())
    }
}
