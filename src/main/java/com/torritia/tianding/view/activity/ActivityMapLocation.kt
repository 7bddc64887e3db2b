/*
 * Lets the user pick a place on a map screen and hands the choice back through the shared view
 * model. onCreate sets up the MapView and asks for location and storage permissions, and
 * initLocationAbout runs only once they are granted. Each location fix and each tap on a list row
 * moves the camera. When the camera stops, the marker is redrawn and the centre point is
 * reverse-geocoded to refill the list, unless the move came from a list tap. A keyword search
 * fills a popup instead. The toolbar's right button posts a BeanLocation built from the selected
 * row and closes the screen.
 */
package com.torritia.tianding.view.activity

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.widget.Checkable
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.lastClickTime
import com.torritia.tianding.app.utils.getRecyclerViewDefaultLayout
import com.torritia.tianding.app.utils.getPermission
import com.torritia.tianding.app.utils.getLocationStatus
import com.blankj.utilcode.util.KeyboardUtils
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.BeanLocation
import com.torritia.tianding.view.adapter.AdapterLocation
import com.torritia.tianding.view.widget.popup.PopupLocationList
import kotlinx.android.synthetic.main.activity_map_location.*

class ActivityMapLocation : BaseActivity(), PoiSearch.OnPoiSearchListener,
    PopupLocationList.OnPopupLocationListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_map_location
    }

    /**
     *高德地图
     */
    private lateinit var mMap: AMap

    // The pin at the camera centre, kept so cameraMarkers can remove it before adding a new one
    // and only one pin is ever on the map.
    private var mLocationMarker: Marker? = null

    // Index of the row to confirm, which starts at 0; after reverse geocoding, row 0 is the built
    // "地图位置" item for the centre point.
    private var mSelectLocation = 0

    // Popup anchored under the search field that lists keyword results; it is built in initView
    // around mPopupLocation.
    var mXPopup: BasePopupView? = null

    // City limit passed to the keyword query in doSearchQuery.
    private var mCity = ""

    //列表数据
    private var mListData: MutableList<PoiItem> = ArrayList()

    //列表适配器
    private val mAdapter by lazy {
    // Lazy, so the synthetic RecyclerView reference is only read after the layout exists; the
    // adapter is created over mListData.
    AdapterLocation(mListData, Activity_MapLocation_RecyclerView, true)
    }

    // Centres the map on the chosen search result and closes the popup, matching the listener
    // given to mPopupLocation.
    override fun onItemClick(data: PoiItem) {
        cameraMove(LatLng(data.latLonPoint.latitude, data.latLonPoint.longitude))
        mXPopup?.dismiss()
    }

    // When false, the next camera stop only redraws the pin and skips reverse geocoding, so a list
    // tap moves the map without replacing the list; onCameraChangeFinish sets it back to true
    // every time.
    private var isSearchRound = true

    companion object {

        /**
         * Builds the intent that opens this screen.
         */
        @JvmStatic
        fun newIndexIntent(context: Context): Intent {
            return Intent(context, ActivityMapLocation::class.java)
        }

    }


    override fun initView() {

        val immersionBar = ImmersionBar.with(this)
        immersionBar.fitsSystemWindows(true).statusBarColor(R.color.Color_White).init()

        // Reading mPopupLocation here is what first creates the lazy popup.
        mXPopup = XPopup.Builder(this)
            .atView(Activity_MapLocation_Edit)
            .hasShadowBg(false)
            .asCustom(mPopupLocation)

        Activity_MapLocation_RecyclerView.layoutManager = LinearLayoutManager(this)

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as PoiItem
            // Clearing the flag before cameraMove is what keeps the list as it is: tapping row 3
            // highlights it, records 3 and moves the camera, and the camera-stop handler then only
            // redraws the pin.
            isSearchRound = false
            mSelectLocation = position
            mAdapter.selectLocation(position)
            cameraMove(LatLng(item.latLonPoint.latitude, item.latLonPoint.longitude))
        }

        // The loading view shows until the first reverse-geocode result swaps in data or another
        // empty view.
        mAdapter.setEmptyView(mLoading)

        Activity_MapLocation_RecyclerView.adapter = mAdapter


        Activity_MapLocation_Search.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // 800ms 内的重复点击不处理
            if (currentTimeMillis - Activity_MapLocation_Search.lastClickTime > 800L || Activity_MapLocation_Search is Checkable) {
                Activity_MapLocation_Search.lastClickTime = currentTimeMillis
                // An empty search field starts no search and leaves the keyboard open.
                if (!Activity_MapLocation_Edit.text.isNullOrEmpty()) {
                    KeyboardUtils.hideSoftInput(this)

                    Activity_MapLocation_Edit.clearFocus()
                    doSearchQuery(Activity_MapLocation_Edit.text.toString())
                }
            }
        }

        Activity_MapLocation_Toolbar.setLeftClick {
            finish()
        }

        Activity_MapLocation_Toolbar.setRightClick {
            if (mListData.size>=0){
                // Goes on only when the adapter returns a text view for the selected row; that
                // view's text becomes the label. Province, city, district and adCode always come
                // from row 0, which is the item that carries the reverse-geocoded region fields.
                if (mAdapter.getTextView(mSelectLocation)!=null){
                    val poiItem = mListData[mSelectLocation]
                    val mLocation = BeanLocation(LatLng(poiItem.latLonPoint.latitude, poiItem.latLonPoint.longitude),mAdapter.getTextView(mSelectLocation)!!.text.toString(), mListData[0].provinceName,mListData[0].cityName,mListData[0].adName,mListData[0].adCode)
                    // postValue sends the result to whoever observes the shared view model, and
                    // the screen then finishes.
                    mAppViewModel.mLocationLiveData.postValue(mLocation)
                    finish()
                }
            }
        }

    }

    /**
     * Activity.onCreate()方法要在此回调中执行，在此方法中执行地图的创建、初始化
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The MapView must get onCreate before its map is read, and the other lifecycle overrides
        // below forward to it in the same way.
        Activity_MapLocation_MapView.onCreate(savedInstanceState)
        mMap = Activity_MapLocation_MapView.map
        // If permission is refused, initLocationAbout never runs, so there is no location dot and
        // no camera listener.
        getPermission("创建地图及定位功能需要获取手机的位置信息权限及手机的存储的读写权限", this,
            arrayListOf(ACCESS_COARSE_LOCATION,ACCESS_FINE_LOCATION,READ_EXTERNAL_STORAGE,WRITE_EXTERNAL_STORAGE)) {
                //申请权限成功
                initLocationAbout()
            }
    }

    /**
     * Activity.onResume()方法要在此回调中执行。
     */
    override fun onResume() {
        super.onResume()
        Activity_MapLocation_MapView.onResume()
    }


    /**
     * Activity.onPause()方法要在此回调中执行。
     */
    override fun onPause() {
        super.onPause()
        Activity_MapLocation_MapView.onPause()
    }



    /**
     * Activity.onDestroy()方法要在此回调中执行。
     * 在onDestroy方法中销毁地图控件。
     */
    override fun onDestroy() {
        super.onDestroy()
        Activity_MapLocation_MapView.onDestroy()
    }


    /**
     * Activity.onSaveInstanceState()方法要在此回调中执行。
     * 在onSaveInstanceState方法中保存地图view当前的状态。
     */
    override fun onSaveInstanceState(
        outState: Bundle,
        outPersistentState: PersistableBundle
    ) {
        super.onSaveInstanceState(outState, outPersistentState)
        Activity_MapLocation_MapView.onSaveInstanceState(outState)
    }

    // Both overloads forward to the MapView, so its state is saved whichever one the system calls.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Activity_MapLocation_MapView.onSaveInstanceState(outState)
    }

    /**
     *  权限获取成功后执行，初始化定位蓝点及地图监听
     */
    private fun initLocationAbout() {
        //构建定位蓝点
        val locationStyle = MyLocationStyle()
        locationStyle.showMyLocation(true)
        locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW)

        val mUiSettings = mMap.uiSettings //实例化UiSettings类对象
        // The built-in button is hidden; the camera is only centred through cameraMove.
        mUiSettings.isMyLocationButtonEnabled = false //隐藏自带的定位按钮

        //设置定位蓝点
        mMap.isMyLocationEnabled = true

        mMap.myLocationStyle = locationStyle //设置定位蓝点的Style

        // Each fix passes its error code to getLocationStatus. The first callback centres the
        // camera on the fix, which leads to the camera-stop handler and reverse geocoding; the
        // second closes the screen.
        mMap.setOnMyLocationChangeListener{location->

            val bundle = location.extras
            getLocationStatus(
                bundle.getInt(MyLocationStyle.ERROR_CODE),
                supportFragmentManager,{
                    val location = LatLng(location.latitude, location.longitude)
                    cameraMove(location)
                },{
                    finish()
                })


        }

        mMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition) {

            }

            override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
                //定位标记物
                cameraMarkers(cameraPosition.target)
                // Reverse geocoding runs only for moves that did not come from a list tap.
                if (isSearchRound){
                    poiSearch(cameraPosition.target)
                }
                isSearchRound = true
            }
        })

    }

    private fun cameraMarkers(latLng: LatLng){
        mLocationMarker?.remove()
        // define marker Option
        val markerOption = MarkerOptions()
        val latLngMarker = LatLng(latLng.latitude, latLng.longitude)

        markerOption.position(latLngMarker)
        // Uses the app's own drawable as the pin icon, with the title "当前位置".
        markerOption.icon(
            BitmapDescriptorFactory
                .fromResource(R.drawable.ic_svg_location)
        )
        markerOption.title("当前位置")
        markerOption.visible(true)

        // 往地图上添加marker
        mLocationMarker = mMap.addMarker(markerOption)
    }

    // Jumps without animation to zoom 18 with zero tilt and bearing. The camera-stop listener then
    // places the pin and, if the flag allows, refreshes the list.
    fun cameraMove(latLng: LatLng) {
        val mCameraUpdate = CameraUpdateFactory.newCameraPosition(
            CameraPosition(
                LatLng(latLng.latitude, latLng.longitude),
                18f,
                00f,
                00f
            )
        )
        mMap.moveCamera(mCameraUpdate)
    }

    // The popup gets its own listener, which repeats the activity's onItemClick.
    private val mPopupLocation by lazy {
        PopupLocationList(this, object : PopupLocationList.OnPopupLocationListener {
            override fun onItemClick(data: PoiItem) {
                cameraMove(LatLng(data.latLonPoint.latitude, data.latLonPoint.longitude))
                mXPopup?.dismiss()
            }
        })
    }

    // The no-data, error and loading views are built once on first use and swapped in as the
    // adapter's empty view.
    private val mNoData by lazy {
        getRecyclerViewDefaultLayout(this,Activity_MapLocation_RecyclerView, R.layout.recycler_null)
    }

    private val mErrorLoad by lazy {
        getRecyclerViewDefaultLayout(this, Activity_MapLocation_RecyclerView, R.layout.recycler_error)
    }

    private val mLoading by lazy {getRecyclerViewDefaultLayout(this,Activity_MapLocation_RecyclerView, R.layout.recycler_loading)}

    /**
     * 开始进行poi搜索
     */
    fun doSearchQuery(keyWord: String) {
        // No type filter is set and only the first page of up to 50 results is asked for; the
        // answer comes in onPoiSearched.
        val query = PoiSearch.Query(keyWord, "", mCity)
        query.pageSize = 50// 每页返回的结果条数
        // 设置查询页码
        query.pageNum = 0
        /*
         * 构造 PoiSearch 对象，并设置监听
         */
        val poiSearch = PoiSearch(this, query)
        poiSearch.setOnPoiSearchListener(this)
        poiSearch.searchPOIAsyn()

        // The loader shows after the request starts and is hidden in onPoiSearched.
        showLoading()
    }


    private fun poiSearch(latLng: LatLng){
        val mPoint = LatLonPoint(latLng.latitude,latLng.longitude)
        val geocodeSearch = GeocodeSearch(this)
        // Looks for addresses and nearby POIs within 200 metres of the point, using the map's own
        // coordinate system.
        val query = RegeocodeQuery(mPoint, 200f, GeocodeSearch.AMAP)
        geocodeSearch.getFromLocationAsyn(query)// 设置异步逆地理编码请求
        geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener{
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                // Only an rCode of 1000 rebuilds the list; any other code shows the error view and
                // keeps the current rows.
                if (rCode == 1000) {
                    val pointSearch = result!!.regeocodeQuery.point
                    val regeocodeAddress = result.regeocodeAddress
                    val pointAddress = regeocodeAddress.formatAddress
                    // A built item for the exact centre point goes first, followed by the nearby
                    // POIs, so 5 POIs give 6 rows. Its region fields are what the confirm button
                    // reads from row 0.
                    val poiItem = PoiItem("111",pointSearch,"地图位置",pointAddress)
                    poiItem.adCode = regeocodeAddress.adCode
                    poiItem.provinceName = regeocodeAddress.province
                    poiItem.cityName = regeocodeAddress.city
                    poiItem.adName = regeocodeAddress.district
                    val poiItemData = mutableListOf<PoiItem>()

                    poiItemData.add(poiItem)

                    poiItemData.addAll(regeocodeAddress.pois)
                    mAdapter.setCityAbout(regeocodeAddress.province,regeocodeAddress.city,regeocodeAddress.district)
                    mAdapter.replaceData(poiItemData)
                    // From now on an empty list shows the no-data view instead of the loader.
                    mAdapter.setEmptyView(mNoData)
                } else {
                    mAdapter.setEmptyView(mErrorLoad)
                }
            }

            // Only the forward-geocode callback hides the loader; the reverse callback above does
            // not call hideLoading.
            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
                hideLoading()
            }
        })
    }

    /**
     * POI信息查询回调方法
     */
    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        hideLoading()
        Log.e("asdf",result?.pois.toString())

        // On success the popup opens and is filled with the result's POIs; any other code shows a
        // toast using the application context.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {


            mXPopup?.show()

            // 获取到的poi列表
            mPopupLocation.replaceData(result!!.pois)

        } else {
            Toast.makeText(App.mApplication, "搜索地址错误！", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * POI条目信息查询回调方法
     */
    override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {

    }


}
