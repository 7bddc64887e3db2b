/*
 * Drives the shipping-address screens under Robolectric against the test server. Each test starts
 * the app as one user, opens ActivityLocationManage and acts on its RecyclerView. It then checks
 * both the screen and that user's address records on the server. Lists are read through rows and
 * item, which wait for loading and layout. Every test ends in stopKoin so that the next startApp
 * can start Koin again.
 */
package com.torritia.tianding.order

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.model.LatLng
import com.torritia.tianding.R
import com.torritia.tianding.model.bean.BeanLocation
import com.torritia.tianding.screenText
import com.torritia.tianding.startApp
import com.torritia.tianding.view.activity.ActivityCreateAddress
import com.torritia.tianding.view.activity.ActivityLocationManage
import com.torritia.tianding.view.widget.EditShowView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Manage the shipping addresses, add or edit one. */
@RunWith(RobolectricTestRunner::class)
class AddressTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun addressListShowsBothAndLongPressDeletesOne() {
        val main = startApp("13800000003")
        val manage = open(ActivityLocationManage::class.java, ActivityLocationManage.newIndexIntent(main, false))
        val list = manage.findViewById<RecyclerView>(R.id.Activity_LocationManage_RecyclerView)
        // The two records load asynchronously, so reading the text before rows reaches 2 would see
        // an empty list.
        waitFor { list.rows == 2 }
        assertTrue(screenText(list).containsAll(listOf("王厂长", "修理厂大院", "默认", "王会计", "财务楼2层")))
        // A long press only asks for confirmation in the Tips dialog; the record is deleted and
        // the list reloads to one row after confirmTips taps its button.
        list.item(1).performLongClick()
        confirmTips(manage.supportFragmentManager)
        waitFor { list.rows == 1 }
        // The server is checked as well, so a list that only hid the row on screen would fail
        // here.
        assertEquals(listOf("王厂长"), serverRows("addresses", 103).map { it.get("name").asString })
    }

    @Test
    fun newAddressNeedsAValidPhoneAndEditKeepsTheMapRegion() {
        val main = startApp("13800000006")
        val manage = open(ActivityLocationManage::class.java, ActivityLocationManage.newIndexIntent(main, false))
        val list = manage.findViewById<RecyclerView>(R.id.Activity_LocationManage_RecyclerView)
        waitFor { list.rows == 1 }

        manage.findViewById<View>(R.id.Activity_LocationManage_AddAddress).performClick()
        val create = open(ActivityCreateAddress::class.java, nextScreen(manage))
        create.findViewById<EditShowView>(R.id.Activity_CreateAddress_EditName).setEditString("钱会计")
        // Ten digits: submit must refuse it with the format toast and keep the screen open.
        create.findViewById<EditShowView>(R.id.Activity_CreateAddress_EditPhone).setEditString("1390000006")
        create.findViewById<EditShowView>(R.id.Activity_CreateAddress_Location).setEditString("财务楼1层")
        create.findViewById<View>(R.id.Activity_CreateAddress_Submit).performClick()
        assertEquals("号码格式不对！", lastToast())
        create.findViewById<EditShowView>(R.id.Activity_CreateAddress_EditPhone).setEditString("13900000062")
        // This second submit comes within the button's 800 ms guard of the first, so tapAgain
        // waits 850 ms; a plain performClick would be dropped.
        create.findViewById<View>(R.id.Activity_CreateAddress_Submit).tapAgain()
        waitFor { create.isFinishing }
        assertEquals("保存成功！", lastToast())
        // The list reloads with the new one.
        waitFor { list.rows == 2 }

        // Row 0 after the reload is the existing record with id 5, not the new one, as the server
        // check at the end shows.
        list.row(0, R.id.Item_Address_Edit).performClick()
        val edit = open(ActivityCreateAddress::class.java, nextScreen(manage))
        // Writing the location LiveData directly fills the region without the map screen. The save
        // must take province, city, county, area code and detail from it while the name stays the
        // record's own.
        edit.mAppViewModel.mLocationLiveData.value = BeanLocation(LatLng(39.1, 117.2), "友谊路7号", "天津市", "天津市", "河西区", "120103")
        edit.findViewById<View>(R.id.Activity_CreateAddress_Submit).performClick()
        waitFor { edit.isFinishing }
        val saved = serverRows("addresses", 106).first { it.get("id").asInt == 5 }
        assertEquals(listOf("赵调度", "天津市", "天津市", "河西区", "120103", "友谊路7号"),
            listOf("name", "province", "city", "county", "areaCode", "addressDetail").map { saved.get(it).asString })
    }
}
