/*
 * Drives the maintenance-record screen as a repair-shop account. It fills the plate, oil and
 * price, then submits again and again, checking each validation toast in turn until the record
 * reaches the server's maintainRecords array. stopKoin after each test lets the next startApp
 * start Koin again.
 */
package com.torritia.tianding.console

import com.torritia.tianding.R
import com.torritia.tianding.startApp
import com.torritia.tianding.view.activity.maintenanceRecord.ActivityMaintenanceRecord
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** A repair shop records a vehicle's maintenance. */
@RunWith(RobolectricTestRunner::class)
class MaintenanceRecordTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun repairShopRecordsAMaintenanceOnAccount() {
        val main = startApp("13800000003")
        val screen = open<ActivityMaintenanceRecord>(ActivityMaintenanceRecord.newIndexIntent(main))
        type(screen, R.id.licensePlate, "京C24680")
        type(screen, R.id.oilEV, "5W-30 全合成")
        type(screen, R.id.priceEV, "680")
        tapRight(screen, R.id.Activity_MaintenanceRecord_toolbar)
        // Submitting with no settlement choice is refused first. The settle choice must therefore
        // be made before the company name is asked for.
        assertEquals("结款状态必填", ShadowToast.getTextOfLatestToast())
        // On account, the fleet or company that owes it must be named.
        tap(screen, R.id.settleTextNo)
        tap(screen, R.id.typeTextCompany)
        tapRight(screen, R.id.Activity_MaintenanceRecord_toolbar)
        assertEquals("欠款状态必填欠款车队或公司名", ShadowToast.getTextOfLatestToast())
        type(screen, R.id.settlementCompanyEV, "京通车队")
        tapRight(screen, R.id.Activity_MaintenanceRecord_toolbar)
        // The screen shows the answer's message.
        waitToast("成功")
        val saved = record("maintainRecords", "licensePlate", "京C24680")!!
        // Every field is read back as a string. The account's userId is 103, status 2 and type 2
        // come from the on-account and company taps, and price keeps the typed text 680.
        assertEquals(listOf("103", "2", "京通车队", "680", "2"), listOf("userId", "status", "settlementCompany", "price", "type").map { saved.get(it).asString })
    }
}
