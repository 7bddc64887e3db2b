package com.torritia.tianding.account

import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.model.LatLng
import com.torritia.tianding.R
import com.torritia.tianding.grantPermissions
import com.torritia.tianding.app.App
import com.torritia.tianding.screenText
import com.torritia.tianding.startApp
import com.torritia.tianding.view.activity.ActivityMapLocation
import com.torritia.tianding.view.activity.ActivityNearbyRepair
import com.torritia.tianding.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The map on its stand-in (no renderer; the device's location fix) and the local place search. */
@RunWith(RobolectricTestRunner::class)
class MapTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    /** The device's GPS fix, granted to the app. */
    private fun locatedAt(lat: Double, lng: Double) {
        grantPermissions()
        shadowOf(App.mApplication.getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng })
    }

    /** Lays [list] out on a phone-sized screen, so its rows exist as a person would see them. */
    private fun laidOut(list: RecyclerView): RecyclerView = list.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    private fun shownDialogText() = ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { screenText(it.window!!.decorView) }

    /** The map opens at my location with the places there; an empty search does nothing; a place is picked. */
    @Test
    fun pickLocation() {
        val main = startApp("13800000001")
        locatedAt(39.9012, 116.6521)
        val map = Robolectric.buildActivity(ActivityMapLocation::class.java, ActivityMapLocation.newIndexIntent(main)).setup().get()
        val list = map.findViewById<RecyclerView>(R.id.Activity_MapLocation_RecyclerView)
        waitUntil(30) { (list.adapter?.itemCount ?: 0) >= 2 }
        tap(map, R.id.Activity_MapLocation_Search)
        assertFalse(shownDialogText().contains("朝阳物流园"))
        map.findViewById<TextView>(R.id.Activity_MapLocation_Edit).text = "物流"
        tap(map, R.id.Activity_MapLocation_Search)
        waitUntil { shownDialogText().containsAll(listOf("朝阳物流园", "天津港物流中心")) }
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }

        tap(laidOut(list).findViewHolderForAdapterPosition(1)!!.itemView)
        laidOut(list)
        tap(map.findViewById<View>(R.id.Activity_MapLocation_Toolbar).findViewById(R.id.Widget_ToolbarView_RightText))
        waitUntil { appModel().mLocationLiveData.value != null }
        assertEquals(LatLng(39.901, 116.652), appModel().mLocationLiveData.value!!.mLatLng)
        assertEquals("通州区", appModel().mLocationLiveData.value!!.mCounty)
        assertTrue(map.isFinishing)
    }

    /** The certified repair shops around my location are put on the map, the nearest one's info window open. */
    @Test
    fun nearbyRepair() {
        val main = startApp("13800000001")
        locatedAt(39.90, 116.60)
        tap(main, R.id.ImageRepairList)
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(ActivityNearbyRepair::class.java.name, opened.component?.className)
        val nearby = Robolectric.buildActivity(ActivityNearbyRepair::class.java, opened).setup().get()
        waitUntil(30) { nearby.findViewById<TextView>(R.id.Activity_NearbyRepair_ShowPopup).text == "查看周边修理厂" && nearby.mMarkerList.isNotEmpty() }
        // The map's markers: the certified shop only (新开汽修 is not certified), with its address in the info window.
        assertEquals(listOf("顺达汽修厂"), nearby.mMarkerList.map { it.title })
        assertEquals(LatLng(39.90, 116.65), nearby.mMarkerList[0].position)
        assertTrue(nearby.mMarkerList[0].snippet.contains("运河西路18号") && nearby.mMarkerList[0].isInfoWindowShown)

        // The shop list opens from the button; picking a shop closes it.
        tap(nearby, R.id.Activity_NearbyRepair_ShowPopup)
        val shops = laidOut(nearby.mXPopup!!.findViewById(R.id.Widget_PopupLocationList_RecyclerView))
        assertTrue(nearby.mXPopup!!.isShow && screenText(shops).containsAll(listOf("顺达汽修厂", "店铺地址：北京市通州区运河西路18号")))
        tap(shops.findViewHolderForAdapterPosition(0)!!.itemView)
        assertFalse(nearby.mXPopup!!.isShow)
    }
}
