/*
 * Starts navigation to a destination, either in the installed Amap client through its custom URI
 * scheme or, when that package is absent, through the Amap web navigation page opened by whatever
 * app handles ACTION_VIEW. isInstallApp decides which path runs.
 */
package com.torritia.tianding.app.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import com.torritia.tianding.R

/**
 * 调用高德地图导航功能：调用高德地图客户端
 */
fun route(
    context: Context, sLat: String, sLon: String, dLat: String, dLon: String, name: String
) {
    val isGdMapInstalled = isInstallApp(context, "com.autonavi.minimap")
    if (isGdMapInstalled) {//说明安装了高德地图
        val intent = Intent("android.intent.action.VIEW")
        intent.addCategory("android.intent.category.DEFAULT")
        intent.setPackage("com.autonavi.minimap")
        var uri = "androidamap://route?sourceApplication=" + context.getString(
            R.string.app_name
        )
        // The start point is added only when both coordinates are non-empty; otherwise the URI
        // carries no start.
        if (sLat.isNotEmpty() && sLon.isNotEmpty()) {
            uri += "&slat=$sLat&slon=$sLon"
        }
        uri += "&dlat=$dLat&dlon=$dLon&dev=0&t=0&dname=$name"
        intent.data = Uri.parse(uri)
        context.startActivity(intent)
    } else {//说明没有安装高德地图
        var mapUri = "https://uri.amap.com/navigation?"
        if (sLat.isNotEmpty() && sLon.isNotEmpty()) {
            mapUri += "&slat=$sLat&slon=$sLon"
        }
        // The web form takes the destination as longitude first, then latitude, then name, the
        // reverse of the dlat/dlon order used for the client.
        mapUri += "&to=$dLon,$dLat,$name&mode=car"
        val gdMapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(mapUri))
        context.startActivity(gdMapIntent)
    }
}

/**
 * 通过包名判断是否安装app
 */
fun isInstallApp(context: Context, packageName: String): Boolean {
    var packageInfo: PackageInfo? = null
    try {
        // getPackageInfo throws when the package is not installed; the catch leaves packageInfo
        // null, so any failure counts as not installed.
        packageInfo = context.packageManager.getPackageInfo(packageName, 0)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return packageInfo != null
}
