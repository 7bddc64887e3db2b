/*
 * Opens the wallet from the Mine tab and walks its three record lists: income first, expenses
 * after the ShowStatus tap, then points after the withdraw-labelled tab. Each list is read through
 * rows, which waits until it shows the expected count. The h1000dp screen keeps every row laid
 * out.
 */
package com.torritia.tianding.mine

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torritia.tianding.R
import com.torritia.tianding.startApp
import com.torritia.tianding.view.activity.ActivityWallet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The wallet shows the funds, the income records, the expense records and the points records. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class WalletTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun walletShowsFundsIncomeExpenseAndPoints() {
        val wallet = startApp("13800000002").openFromMine(R.id.Fragment_Mine_MyWallet, ActivityWallet::class.java)
        val list = wallet.findViewById<RecyclerView>(R.id.Activity_Wallet_RecyclerView)
        // The income rows are read first, so the wallet has loaded before the balance is checked.
        val income = rows(list, 3)
        assertEquals("673.45", wallet.findViewById<TextView>(R.id.Activity_Wallet_Balance).text.toString())
        // Each income row flattens to a title, a signed amount in yuan and a time.
        assertEquals(listOf("推荐奖励", "+123.45元", "2023-05-02 10:00:00"), income.take(3))

        // pause moves the app's clock on a second, so this tap is not taken as too close to the
        // previous one.
        pause()
        wallet.findViewById<View>(R.id.Activity_Wallet_ShowStatus).performClick()
        assertEquals(listOf("商城购物", "-50元", "2023-05-03 10:00:00", "提现", "-200元", "2023-04-20 10:00:00"), rows(list, 2))

        wallet.findViewById<View>(R.id.activity_Wallet_Withdraw).performClick()
        // Points rows show their amount without 元.
        assertEquals(listOf("积分抵扣", "-300"), rows(list, 3).take(2))
        // While points are shown, this button's label reads 交易记录.
        assertEquals("交易记录", wallet.findViewById<TextView>(R.id.activity_Wallet_Withdraw).text.toString())
    }
}
