/*
 * Helpers that turn a BeanHandleOption's flags into an order status code, read a whole file into a
 * byte array, and handle a location result code. A zero location code runs a success callback; any
 * other code shows a retry dialog. The three functions are independent and share no state.
 */
package com.torritia.tianding.app.utils

import androidx.fragment.app.FragmentManager
import com.torritia.tianding.model.bean.BeanHandleOption
import com.torritia.tianding.view.widget.dialog.DialogTips
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

/**
 * 根据BeanHandleOption 配置订单状态
 */
fun getOrderStatus(handleOption: BeanHandleOption): Int {
    // Each branch needs an exact pattern across all seven flags, so no two branches can match the
    // same input. For example, delete alone gives 0, and delete plus rebuy plus comment gives 5.
    return if (handleOption.delete && !handleOption.pay && !handleOption.cancel && !handleOption.rebuy && !handleOption.comment && !handleOption.confirm && !handleOption.refund) {
        0
    } else if (!handleOption.delete && handleOption.pay && handleOption.cancel && !handleOption.rebuy && !handleOption.comment && !handleOption.confirm && !handleOption.refund) {
        1
    } else if (!handleOption.delete && !handleOption.pay && !handleOption.cancel && !handleOption.rebuy && !handleOption.comment && !handleOption.confirm && handleOption.refund) {
        2
    } else if (!handleOption.delete && !handleOption.pay && !handleOption.cancel && !handleOption.rebuy && !handleOption.comment && handleOption.confirm && !handleOption.refund) {
        3
    } else if (!handleOption.delete && !handleOption.pay && !handleOption.cancel && handleOption.rebuy && handleOption.comment && !handleOption.confirm && !handleOption.refund) {
        4
    } else if (handleOption.delete && !handleOption.pay && !handleOption.cancel && handleOption.rebuy && handleOption.comment && !handleOption.confirm && !handleOption.refund) {
        5
    } else {
        // Any combination not matched exactly above, including all flags false, falls through to
        // 6.
        6
    }

}



/**
 * 文件转化成byte数组
 */
fun File2byte(tradeFile: File): ByteArray? {
    // Stays null and is returned only when opening or reading the file throws, so callers must
    // handle a null result.
    val buffer: ByteArray? = null
    try {
        val fis =
            FileInputStream(tradeFile)
        val bos =
            ByteArrayOutputStream()
        val b = ByteArray(1024)
        var n: Int
        // Reads up to 1024 bytes per pass and copies only the n bytes actually read, stopping when
        // read returns -1. A 2500-byte file takes reads of 1024, 1024 and 452.
        while (fis.read(b).also { n = it } != -1) {
            bos.write(b, 0, n)
        }
        fis.close()
        bos.close()
        return bos.toByteArray()
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return buffer
}

/**
 * 处理定位
 */
fun getLocationStatus(
    errorCode: Int,
    fragmentManager: FragmentManager,
    success: () -> Unit,
    error: () -> Unit
) {
    if (errorCode == 0) {
        success()
    } else{
        // Known codes get a specific message, and any other non-zero code gets the generic advice
        // in the else branch.
        val errorStr: String = when (errorCode) {
            2 -> {
                "定位失败，由于仅扫描到单个wifi，且没有基站信息，请重新尝试！"
            }
            4 -> {
                "请求服务器过程中的异常，请检查网络"
            }
            9 -> {
                "定位初始化时出现异常，请重新启动定位。"
            }
            12 -> {
                "请开启定位权限！"
            }
            13 -> {
                "请检查WIFI，SIM卡，GPS，并尝试重试！"
            }
            14 -> {
                "GPS 定位失败，由于设备当前 GPS 状态差，请持设备到相对开阔的露天场所再次尝试"
            }
            else -> {
                "请检查WIFI、SIM卡、GPS，并关闭飞行模式，然后重试！"
            }
        }
        val options = DialogTips.newInstance(0)
            .setContent(errorStr)
            .setTitle("提示")
            .setEnterContent("重试")
            .addListener(object : DialogTips.TipsDialogListener {
                // The error callback runs however the dialog is answered, because confirmed is not
                // checked.
                override fun onViewClick(confirmed: Boolean) {
                    error()
                }
            })
        options.show(fragmentManager, "Tips")
    }
}
