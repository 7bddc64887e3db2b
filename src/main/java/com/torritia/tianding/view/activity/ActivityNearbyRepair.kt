/*
 * Shows nearby repair shops on a map and in a popup list. onCreate prepares the map view and asks
 * for permissions, and initLocationAbout runs only once they are granted. Each location fix that
 * passes getLocationStatus stores the position, requests the shop list and centres the camera. The
 * observer set up in initView then rebuilds the markers and the popup data from the same list in
 * the same order. That order lets marker i and popup item i find each other in both directions.
 * The map view's lifecycle is forwarded from each activity callback.
 */
package com.torritia.tianding.view.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.View
import android.widget.Checkable
import android.widget.Toast

import androidx.lifecycle.Observer

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.getLocationStatus
import com.torritia.tianding.app.utils.getPermission
import com.torritia.tianding.app.utils.lastClickTime
import com.torritia.tianding.app.utils.logUtils.LogUtils
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.viewmodel.ANearbyRepairViewModel
import com.torritia.tianding.view.widget.popup.PopupNearbyRepair

import kotlinx.android.synthetic.main.activity_nearby_repair.*

import org.koin.androidx.viewmodel.ext.android.getViewModel

class ActivityNearbyRepair : BaseActivity() {
    private lateinit var mMap: AMap
    var mLatLng: LatLng? = null
    /**
     * Resolved through Koin only on first access, which happens when initViewModel registers the
     * observer.
     */
    private val mViewModel: ANearbyRepairViewModel by lazy {
        getViewModel()
    }
    var mXPopup: BasePopupView? = null
    /**
     * Collects the user's position from every location fix and the position of every shop marker
     * added.
     */
    var boundsBuilder: LatLngBounds.Builder = LatLngBounds.Builder()
    /**
     * Holds the markers in the order of the last shop list received, so a popup index maps
     * straight to its marker.
     */
    val mMarkerList: MutableList<Marker> by lazy {
        mutableListOf<Marker>()
    }

    /**
     * Built with whatever mLatLng is at first access, which may still be null; the location
     * listener pushes later fixes into the popup directly.
     */
    private val mPopupRepair: PopupNearbyRepair by lazy {
        // The callback gets a list index. An index with no matching marker does nothing. Otherwise
        // the callback opens that marker's info window, jumps the camera to it and closes the
        // popup.
        PopupNearbyRepair(this, mLatLng) { index ->
            if (index < mMarkerList.size) {
                mMarkerList[index].showInfoWindow()
                cameraMove(mMarkerList[index].position)
                mXPopup?.dismiss()
            }
        }
    }
    override fun initView() {
        Activity_NearbyRepair_Toolbar.setLeftClick {
            finish()
        }
        initViewModel()
        // Wraps the same lazily built popup instance, so the list, info-window and button paths
        // all share one popup and its data.
        mXPopup = XPopup.Builder(this)
            .hasShadowBg(false)
            .isThreeDrag(false)
            .asCustom(mPopupRepair)
        val showPopup = Activity_NearbyRepair_ShowPopup
        // 防止800毫秒内重复点击
        showPopup.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A click counts only if more than 800 ms have passed since the last accepted one, or
            // if the view is Checkable. For example, clicks at 1000, 1500 and 1900 ms: 1500 is
            // ignored (500 ms) and 1900 is accepted (900 ms).
            if (currentTimeMillis - showPopup.lastClickTime > 800L || showPopup is Checkable) {
                showPopup.lastClickTime = currentTimeMillis
                // The popup opens only after at least one shop marker exists.
                if (mMarkerList.isNotEmpty()) {
                    mXPopup?.show()
                }
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_nearby_repair
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map view must receive onCreate before its map is read on the next step.
        Activity_NearbyRepair_MapView.onCreate(savedInstanceState);
        // 初始化地图控制器对象
        mMap = Activity_NearbyRepair_MapView.map

        getPermission(
            "拍照后照片的存储,打开相册需要获取手机的读写存储权限", this,
            mutableListOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            // Runs only from the permission callback, so without it there is no location layer, no
            // fix and no shop request.
            initLocationAbout()
        }
    }

    override fun onResume() {
        super.onResume()
        //在activity执行onResume时执行mMapView.onResume() ，实现地图生命周期管理
        Activity_NearbyRepair_MapView.onResume()
    }

    override fun onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause () ，实现地图生命周期管理
        Activity_NearbyRepair_MapView.onPause();
    }

    override fun onDestroy() {
        super.onDestroy()
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        Activity_NearbyRepair_MapView.onDestroy();
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Activity_NearbyRepair_MapView.onSaveInstanceState(outState)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        // The persistable overload also forwards the plain bundle to the map view.
        Activity_NearbyRepair_MapView.onSaveInstanceState(outState);
    }

    private fun initLocationAbout() {
        //初始化定位样式，定位类型为 0
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.showMyLocation(true)
        myLocationStyle.myLocationType(0)
        mMap.uiSettings.isMyLocationButtonEnabled = true //显示默认的定位按钮
        mMap.isMyLocationEnabled = true // 可触发定位并显示定位层
        mMap.setMyLocationStyle(myLocationStyle)

        //设置定位监听
        mMap.setOnMyLocationChangeListener { location: Location? ->
            val errorcode: Int = location!!.extras.getInt("errorCode")
            getLocationStatus(errorcode, supportFragmentManager, {
                LogUtils.e("${location.latitude},${location.longitude}")
                mLatLng = LatLng(location.latitude, location.longitude)
                boundsBuilder.include(mLatLng)
                // Updates the popup because it may have been built before any fix existed.
                mPopupRepair.mLatLng = mLatLng
                mViewModel.getRepairShopList(
                    location.latitude.toString(), location.longitude.toString(), 1
                )
                cameraMove(mLatLng!!)
            }, {
                finish()
            })
        }
        //设置 infoWindow 点击监听
        mMap.setOnInfoWindowClickListener(object : AMap.OnInfoWindowClickListener {
            override fun onInfoWindowClick(marker: Marker) {

                mXPopup?.show()
                val findIndex = mMarkerList.indexOf(marker)
                if (findIndex != -1) {
                    mPopupRepair.selectItem(findIndex)
                }
            }
        })

        mMap.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker): Boolean {
                marker.showInfoWindow()
                // Returns true to mark the click as handled, so the tap only opens the marker's
                // info window.
                return true
            }
        })
    }

    private fun initViewModel() {
        mViewModel.mRepairShopListLiveData.observe(this, Observer {
            Log.e("正式服务器修理厂数据", it.list.toString())
            // A null or empty list only shows a toast, and markers from an earlier result stay on
            // the map.
            if (!it.list.isNullOrEmpty()) {
                Activity_NearbyRepair_ShowPopup.visibility = View.VISIBLE
                Activity_NearbyRepair_ShowPopup.text = "查看周边修理厂"
                mPopupRepair.replaceData(it.list!!)
                // Old markers are removed from the map and the list is cleared before rebuilding,
                // keeping marker indices aligned with the data just given to the popup.
                mMarkerList.forEach { it.remove() }
                mMarkerList.clear()
                it.list!!.forEach { repairShopData ->
                    val latLng = LatLng(
                        repairShopData.locationx!!.toDouble(),
                        repairShopData.locationy!!.toDouble()
                    )
                    mMarkerList.add(
                        createMarker(
                            latLng,
                            repairShopData.companyname,
                            repairShopData.workdescribe,
                            repairShopData.add
                        )
                    )
                    boundsBuilder.include(latLng)
                }
                // Safe to index 0 here because the list was non-empty and one marker was added per
                // entry.
                mMarkerList[0].showInfoWindow()
            } else {
                Toast.makeText(this, "附近修理厂数据为空", Toast.LENGTH_SHORT).show()
            }
        }
        )
        //获取error错误
        initError(mViewModel.apiException)
    }

    /**
     * 自定义一个图钉，并且设置图标，当我们点击图钉时，显示设置的信息
     */
    private fun createMarker(
        latLng: LatLng,
        name: String?,
        description: String?,
        address: String?
    ): Marker {
        val markerOptions = MarkerOptions()
        markerOptions.position(latLng)
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.mark))
        markerOptions.title(name)
        // A blank or null description gives only the address line. For example, description null
        // and address "A" gives "地址:A", while description "D" gives "描述:D" then a new line with
        // "地址:A".
        markerOptions.snippet(if (description.isNullOrBlank()) "地址:$address" else "描述:$description\n地址:$address") // 设置详情页的title和snippet才会具体信息
        markerOptions.visible(true)
        val marker = mMap.addMarker(markerOptions)
        return marker
    }

    fun cameraMove(latLng: LatLng) {
        val newCameraPosition =
            CameraPosition(latLng, 12f, 0f, 0f) //缩放级别 12
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(newCameraPosition))
    }

    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context): Intent {
            // Explicit intent with no extras; the activity reads nothing from it.
            return Intent(context, ActivityNearbyRepair::class.java)
        }
    }
}
