/*
 * Tests the My Client screen, reached from the Mine tab. The h1000dp screen is tall enough that
 * every row is laid out as a RecyclerView child, which rows counts. The first test reads level-one
 * and level-two clients. The second logs in as an admin, checks the empty second level, and tries
 * deleting a referee by typed id. It then deletes the one row and confirms it by toast, by the
 * count, in the server's user record and on screen.
 */
package com.torritia.tianding.mine

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torritia.tianding.R
import com.torritia.tianding.TestServer
import com.torritia.tianding.screenText
import com.torritia.tianding.startApp
import com.torritia.tianding.view.activity.ActivityMyClient
import com.torritia.tianding.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** My clients at two levels, and deleting a referee (by the row, and by an admin's typed id). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class MyClientTest {

    /**
     * Stops Koin after every test so the next startApp can start it again.
     */
    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun clientsShowTwoLevels() {
        val screen = startApp("13800000005").openFromMine(R.id.Fragment_Mine_MyClient, ActivityMyClient::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.Activity_MyClient_RecyclerView)
        // Level 1 rows can be deleted; other tests may add referrals, so counts are not fixed.
        assertTrue(rows(list, 2).containsAll(listOf("张师傅", "李工", "删除")))
        // SecondNumber holds the count of second-level clients.
        assertEquals("2", screen.findViewById<TextView>(R.id.Activity_MyClient_SecondNumber).text.toString())
        screen.findViewById<View>(R.id.Activity_MyClient_SecondTips).performClick()
        // Level one also has two rows, so rows(list, 2) alone could still read the old rows;
        // waiting on the first row's text makes sure the switch has happened.
        waitUntil { list.getChildAt(0)?.let { "顺达汽修厂" in screenText(it) } == true }
        val second = rows(list, 2)
        // Level-two rows show no delete button.
        assertTrue(second.containsAll(listOf("顺达汽修厂", "速运物流")) && "删除" !in second)
    }

    @Test
    fun adminDeletesRefereeByRowAndRefusesBadIds() {
        val screen = startApp("13800000160").openFromMine(R.id.Fragment_Mine_MyClient, ActivityMyClient::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.Activity_MyClient_RecyclerView)
        assertEquals("新开汽修", rows(list, 1).first())
        // With no second-level clients, 二级客户 leaves no first-level row on screen.
        assertEquals("0", screen.findViewById<TextView>(R.id.Activity_MyClient_SecondNumber).text.toString())
        screen.findViewById<View>(R.id.Activity_MyClient_SecondTips).performClick()
        assertEquals(0, (list.adapter as BaseQuickAdapter<*, *>).data.size)
        // Back to the first level, so child 0 is again the 新开汽修 row that is deleted below.
        screen.findViewById<View>(R.id.Activity_MyClient_FirstTips).performClick()
        val delete = screen.findViewById<View>(R.id.deleteRefereeButton)
        delete.performClick()
        // The empty id field is checked at once, with no wait, so this refusal happens before
        // anything is sent.
        assertEquals("id未填", ShadowToast.getTextOfLatestToast())
        // The id field is found by walking the sheet's views to its first EditText.
        screen.findViewById<View>(R.id.Widget_DialogSheet_Fitting).findEditText().setText("107")
        // Sleeps past the app's tap guard so the second click on the same button counts.
        Thread.sleep(900)
        delete.performClick()
        // User 107 has no referee, so the deletion is refused with this toast.
        waitUntil { ShadowToast.getTextOfLatestToast() == "该用户没有推荐人" }

        list.getChildAt(0).findViewById<View>(R.id.adapter_MyClient_Btn).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "删除成功!" }
        waitUntil { screen.findViewById<TextView>(R.id.Activity_MyClient_FirstNumber).text.toString() == "0" }
        // The server's record of user 104 no longer names a referee.
        assertEquals("", TestServer.server.user(104)["attest"].asJsonObject["referee"].asString)
        assertFalse("新开汽修" in screenText(list))
    }

    /**
     * Searches depth-first for the first EditText. A non-EditText leaf fails the ViewGroup cast,
     * and runCatching turns that into null so the search moves on. firstNotNullOf throws if no
     * EditText exists anywhere below.
     */
    private fun View.findEditText(): EditText =
        if (this is EditText) this else (this as android.view.ViewGroup).let { g -> (0 until g.childCount).map { g.getChildAt(it) } }
            .firstNotNullOf { runCatching { it.findEditText() }.getOrNull() }
}
