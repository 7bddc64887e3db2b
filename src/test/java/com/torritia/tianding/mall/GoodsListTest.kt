/*
 * Tests the search screen and the goods list against the test server. The search test goes from
 * the Mall tab through ActivitySearch: it checks the hot tags, the empty-input toast and the
 * history, and follows each started ActivityGoodsList with opened. It then edits the server state
 * to take a goods off sale and restores it in finally. The list test pages through all goods,
 * toggles price sorting and filters by category from the drawer. Rows are read from the
 * AdapterGoodsList data rather than from views.
 */
package com.torritia.tianding.mall

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.torritia.tianding.R
import com.torritia.tianding.TestServer
import com.torritia.tianding.app.App
import com.torritia.tianding.model.bean.BeanGoods
import com.torritia.tianding.screenText
import com.torritia.tianding.startApp
import com.torritia.tianding.view.activity.ActivityGoodsList
import com.torritia.tianding.view.activity.ActivitySearch
import com.torritia.tianding.view.adapter.AdapterGoodsList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Search goods by keyword, the goods list: sort, filter by category, page. */
@RunWith(RobolectricTestRunner::class)
class GoodsListTest {

    /**
     * Stops Koin after every test so the next startApp can start it again.
     */
    @After
    fun stopApp() {
        stopKoin()
    }

    /**
     * Returns the adapter's data, which is the loaded goods, including rows that are not laid out
     * on screen.
     */
    private fun shown(list: ActivityGoodsList): List<BeanGoods> =
        (list.findViewById<RecyclerView>(R.id.Activity_GoodsList_RecyclerView).adapter as AdapterGoodsList).data

    @Test
    fun searchListsMatchingGoodsAndKeepsTheKeyword() {
        val main = startApp("13800000002")
        main.findViewById<View>(R.id.Activity_Main_Tab_Mall).performClick()
        main.findViewById<View>(R.id.Fragment_Mall_SearchBtn).performClick()
        val search = opened<ActivitySearch>(main)
        val hot = search.findViewById<View>(R.id.Activity_Search_Hot_LabelFlowLayout)
        assertTrue(screenText(hot).containsAll(listOf("轮胎", "机油", "尿素")))
        search.findViewById<View>(R.id.Activity_Search_Btn_Search).performClick()
        // An empty search is refused at once with a toast, and no list screen is started.
        assertEquals("请输入内容！！", ShadowToast.getTextOfLatestToast())
        search.findViewById<EditText>(R.id.Widget_SearchEditView_EditText).setText("机油")
        // Keeps this search tap apart from the earlier one, so the app's tap guard lets it
        // through.
        later()
        search.findViewById<View>(R.id.Activity_Search_Btn_Search).performClick()
        // The history holds the keyword as soon as the tap returns.
        assertEquals(listOf("机油"), screenText(search.findViewById(R.id.Activity_Search_History_LabelFlowLayout)))
        val list = opened<ActivityGoodsList>(search)
        waitFor { shown(list).isNotEmpty() }
        // Only goods 4 and 5 match 机油 in the server data.
        assertEquals(listOf(4, 5), shown(list).map { it.id })
        // A hot tag searches too.
        viewWithText(hot, "尿素")!!.performClick()
        val urea = opened<ActivityGoodsList>(search)
        waitFor { shown(urea).isNotEmpty() }
        // Only goods 8 matches 尿素.
        assertEquals(listOf(8), shown(urea).map { it.id })
        // Once the urea is off sale, a refresh finds nothing and the list empties.
        val goods = TestServer.server.state().getAsJsonArray("goods").map { it.asJsonObject }.first { it.get("id").asInt == 8 }
        // This JsonObject is the server's own state, so setting isOnSale changes what the next
        // query returns.
        goods.addProperty("isOnSale", false)
        try {
            // autoRefresh returns false when the layout does not accept the refresh, so waitFor
            // repeats the call until it returns true.
            waitFor { urea.findViewById<SmartRefreshLayout>(R.id.Activity_GoodsList_Refresh).autoRefresh() }
            waitFor { shown(urea).isEmpty() }
        } finally {
            // Restored even if the waits fail, so other tests still see goods 8 on sale.
            goods.addProperty("isOnSale", true)
        }
    }

    @Test
    fun listPagesSortsByPriceAndFiltersByCategory() {
        startApp("13800000002")
        // Category 0 is every category: eight goods on sale, four a page.
        val list = Robolectric.buildActivity(ActivityGoodsList::class.java,
            ActivityGoodsList.newIndexIntent(App.mApplication, ActivityGoodsList.LIST_LOAD_ONE, 0)).setup().get()
        // Four rows make the first page. waitFor is needed because the load is asynchronous.
        waitFor { shown(list).size == 4 }
        // A pull up loads the next page, once the first refresh has settled.
        val refresh = list.findViewById<SmartRefreshLayout>(R.id.Activity_GoodsList_Refresh)
        // Retried until the layout accepts the load-more, which is after the first refresh has
        // settled.
        waitFor { refresh.autoLoadMore() }
        // Also waiting for RefreshState.None ensures the load-more has ended, so the next tap does
        // not meet a busy layout.
        waitFor { shown(list).size == 8 && refresh.state == RefreshState.None }
        assertEquals((1..8).toList(), shown(list).map { it.id })
        val price = list.findViewById<View>(R.id.Activity_GoodsList_Tab_Price)
        price.performClick()
        // A price tap reloads from the first page: four rows again, goods 1 first, prices falling.
        waitFor { shown(list).size == 4 && shown(list)[0].id == 1 && refresh.state == RefreshState.None }
        assertEquals(listOf(1680.0, 1580.0, 699.0, 468.0), shown(list).map { it.retailPrice })
        later()
        // The second tap flips the sort to rising prices; the later() before it lets the tap guard
        // pass.
        price.performClick()
        waitFor { shown(list)[0].id == 8 && refresh.state == RefreshState.None }
        assertEquals(listOf(45.0, 128.0, 179.0, 320.0), shown(list).map { it.retailPrice })
        // The drawer offers the categories of the goods found; choosing one lists its goods only.
        list.findViewById<View>(R.id.Activity_GoodsList_Menu).performClick()
        val drawer = list.findViewById<RecyclerView>(R.id.Activity_GoodsList_ChannelRecyclerView)
        // Six categories are offered among the goods found.
        assertEquals(6, drawer.adapter!!.itemCount)
        // Row 2 is the category that holds goods 4 and 5.
        drawer.tapRow(2)
        waitFor { shown(list).map { it.id } == listOf(4, 5) }
    }
}
