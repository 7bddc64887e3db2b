/*
 * Drives a withdrawal from the wallet. It reads the user's balance in fen from the server and
 * tries an amount one yuan above the whole-yuan balance. It then withdraws 19.99 and follows the
 * toolbar to the history. Each step is checked on screen and in the server's state. filed counts
 * this user's earlier withdrawals, so the new row can be found whatever other tests filed.
 */
package com.torritia.tianding.mine

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.torritia.tianding.R
import com.torritia.tianding.TestServer
import com.torritia.tianding.startApp
import com.torritia.tianding.view.activity.ActivityWallet
import com.torritia.tianding.view.activity.ActivityWithdraw
import com.torritia.tianding.view.activity.ActivityWithdrawLog
import com.torritia.tianding.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** A withdrawal shows its 6 % fee, is refused over the balance, and otherwise lowers the balance and is listed. */
@RunWith(RobolectricTestRunner::class)
class WithdrawTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun withdrawPreviewsFeeRefusesOverBalanceAndLowersBalance() {
        val wallet = startApp("13800000003").openFromMine(R.id.Fragment_Mine_MyWallet, ActivityWallet::class.java)
        // Balance is in hundredths of a yuan.
        val balance = funds(103)["balance"].asInt
        // Waits until the wallet has replaced its zero placeholder, so the withdraw screen opens
        // with funds loaded.
        waitUntil { wallet.findViewById<TextView>(R.id.Activity_Wallet_Balance).text.toString() != "余额: 0" }
        wallet.findViewById<View>(R.id.Activity_Wallet_Withdraw).performClick()
        val withdraw = next(wallet, ActivityWithdraw::class.java)
        val amount = withdraw.findViewById<EditText>(R.id.Activity_Withdraw_Edit)
        val enter = withdraw.findViewById<View>(R.id.Activity_Withdraw_Enter)
        // Counted before any withdrawal, so the history later shows filed + 1 rows.
        val filed = TestServer.server.state().getAsJsonArray("mineWithdrawals").count { it.asJsonObject["userid"].asInt == 103 }

        // Whole yuan plus one always exceeds the balance: for example, 67345 fen gives 674 yuan.
        amount.setText("${balance / 100 + 1}")
        enter.performClick()
        assertEquals("提现金额大于余额！", ShadowToast.getTextOfLatestToast())
        // The refused withdrawal leaves the server balance unchanged.
        assertEquals(balance, funds(103)["balance"].asInt)

        // 19.99 yuan is 1999 fen, not the 1998 that a float times 100 truncates to.
        amount.setText("19.99")
        // Fee and received amount are 6 % and 94 % of 19.99 cut to two places: 1.1994 gives 1.19,
        // 18.7906 gives 18.79.
        assertEquals("实际到账:18.79", withdraw.findViewById<TextView>(R.id.Activity_Withdraw_RealAmount).text.toString())
        assertEquals("手续费:1.19", withdraw.findViewById<TextView>(R.id.Activity_Withdraw_HandlingFee).text.toString())
        // Sleeps past the tap guard, since enter was clicked moments ago.
        Thread.sleep(900)
        enter.performClick()
        // Formats fen as yuan with two-digit fen: for example, 67345 − 1999 = 65346 shows as
        // 653.46元.
        val shown = String.format("%d.%02d元", (balance - 1999) / 100, (balance - 1999) % 100)
        waitUntil { withdraw.findViewById<TextView>(R.id.Activity_Withdraw_Price).text.toString() == shown }
        // The server deducts the full 1999 fen, fee included.
        assertEquals(balance - 1999, funds(103)["balance"].asInt)
        // The field still takes the next amount.
        assertTrue(amount.isFocusable)
        // The history (toolbar 提现记录) lists it for review.
        withdraw.findViewById<View>(R.id.Widget_ToolbarView_RightText).performClick()
        val log = next(withdraw, ActivityWithdrawLog::class.java)
        // Waits until every one of this user's withdrawals is listed, the new one included.
        val rows = rows(log.findViewById(R.id.Activity_WithdrawLog_RecyclerView), filed + 1)
        // Positions 7 and 11 of the flattened texts hold the new withdrawal's amount and status,
        // so this depends on the row layout and on the row's place in the list.
        assertEquals(listOf("19.99元", "等待审核"), listOf(rows[7], rows[11]))
    }
}
