/*
 * Opens the withdrawal history directly through its intent factory after logging in, then checks
 * two rows' texts and their order.
 */
package com.torritia.tianding.mine

import androidx.recyclerview.widget.RecyclerView
import com.torritia.tianding.R
import com.torritia.tianding.startApp
import com.torritia.tianding.view.activity.ActivityWithdrawLog
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The withdrawal history lists the user's withdrawals, newest first, with bank, amount and status. */
@RunWith(RobolectricTestRunner::class)
class WithdrawLogTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun historyListsWithdrawalsNewestFirst() {
        val main = startApp("13800000006")
        // main serves only as the Context for the intent; the history is built straight from it.
        val log = Robolectric.buildActivity(ActivityWithdrawLog::class.java, ActivityWithdrawLog.newIndexIntent(main)).setup().get()
        // rows waits for exactly two rows and flattens their texts in row order, so comparing
        // indexes compares rows.
        val text = rows(log.findViewById<RecyclerView>(R.id.Activity_WithdrawLog_RecyclerView), 2)
        println("WithdrawLog shows: " + text.joinToString(" | "))
        val newest = text.indexOf("TX202303100001")
        // TX202303100001 must be present and appear before TX202302100001.
        assertTrue(newest >= 0 && newest < text.indexOf("TX202302100001"))
        // The bank, amounts and status texts must all appear somewhere in the two rows.
        assertTrue(text.containsAll(listOf("交通银行", "400元", "审核完成等待拨款", "已审核，三个工作日内到账", "200元", "提现完成")))
    }
}
