package com.torritia.tianding.inventory

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.torritia.tianding.R
import com.torritia.tianding.TestServer
import com.torritia.tianding.app.utils.lastClickTime
import com.torritia.tianding.screenText
import com.torritia.tianding.view.activity.business.inventory.ActivityIn
import com.torritia.tianding.view.activity.business.inventory.ActivityListInquire
import com.torritia.tianding.view.activity.business.inventory.ActivityOutFast
import com.torritia.tianding.view.widget.EditShowView
import com.torritia.tianding.waitUntil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal
import java.time.Duration

/** The logistics company: its inventory console has every entry, drivers and materials included. */
const val LOGISTICS = "13800000006"
const val LOGISTICS_ID = 106L
/** The whole range the statistics screens are asked for. */
const val FROM = "2000-01-01 00:00:00"
const val TO = "2099-12-31 23:59:59"

/** Opens [screen] and [pause]s, so the pull-to-refresh that it starts itself runs. */
fun <T : Activity> open(screen: Class<T>, intent: Intent): T = Robolectric.buildActivity(screen, intent).setup().get().also { pause() }

/** Lets two seconds pass, as a person waits: delayed work such as an autoRefresh runs. */
fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

/** Builds the screen that [from] started last; fails if it started none of that class. */
fun <T : Activity> next(from: Activity, screen: Class<T>): T {
    var intent: Intent? = null
    waitUntil { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
    check(intent!!.component!!.className == screen.name) { "started " + intent!!.component }
    return open(screen, intent!!)
}

/** A tap, as a person makes it: one tap per view, so the screens' double-tap guard lets it through. */
fun Activity.tap(id: Int) {
    findViewById<View>(id).lastClickTime = 0
    findViewById<View>(id).performClick()
}

fun Activity.type(id: Int, text: String) {
    findViewById<EditShowView>(id).editString = text
}

fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** Taps the toolbar's right-hand text (submit, add, confirm). */
fun Activity.submit(toolbar: Int) = findViewById<View>(toolbar).findViewById<View>(R.id.Widget_ToolbarView_RightText).performClick()

/** Opens the picker popup with [opener] and taps the row [name]; reopens it until the screen has loaded that row. */
fun Activity.pick(opener: Int, name: String) {
    waitUntil {
        tap(opener)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val list = popup.contentView.findViewById<RecyclerView>(R.id.lv_examine_word)
        shadowOf(Looper.getMainLooper()).idle()
        val row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { name in screenText(it) }
        if (row == null) popup.dismiss() else row.performClick()
        row != null
    }
}

/** The rows that [list] shows, each as its texts joined. */
fun rows(list: RecyclerView): List<String> = (0 until list.childCount).map { screenText(list.getChildAt(it)).joinToString(" ") }

fun toast(): String? = ShadowToast.getTextOfLatestToast()

/** The stand-in's inventory entries of [key] (invStock, invOrders, invSuppliers, invClients) that match. */
fun inv(key: String, keep: (JsonObject) -> Boolean): List<JsonObject> =
    TestServer.server.state().getAsJsonArray(key).map { it.asJsonObject }.filter(keep)

fun JsonObject.s(key: String): String = get(key).asString

/** The sum of the entries' [key] (partsCount, partsPriceCount, ...). */
fun sum(items: List<JsonObject>, key: String): BigDecimal =
    items.fold(BigDecimal.ZERO) { total, o -> if (o.get(key) == null || o.get(key).isJsonNull) total else total.add(BigDecimal(o.s(key))) }

/** A supplier (invSuppliers) or customer (invClients) of the logistics company that only the calling test uses. */
fun partner(key: String, name: String): String {
    val list = TestServer.server.state().getAsJsonArray(key)
    val o = JsonObject()
    o.addProperty("id", list.maxOf { it.asJsonObject.get("id").asInt } + 1)
    o.addProperty("nikeId", LOGISTICS_ID)
    o.addProperty("userId", LOGISTICS_ID)
    o.addProperty("name", name)
    list.add(o)
    return name
}

/**
 * Stock in through the app's own screen, as [ActivityIn] is filled by hand: a part of category 轮胎 (or a
 * material in unit 吨 carried by driver 张伟), bought from [supplier], paid at once or owed.
 */
fun buyIn(from: Activity, name: String, price: String, count: String, supplier: String, paid: Boolean = false, material: Boolean = false) {
    val screen = open(ActivityIn::class.java, ActivityIn.newIndexIntent(from))
    if (material) {
        screen.tap(R.id.Activity_In_material_text)
        screen.pick(R.id.unitImage, "吨")
        screen.pick(R.id.showCarList, "张伟")
    } else {
        screen.pick(R.id.secondName, "轮胎")
    }
    screen.type(R.id.inventoryNameEdit, name)
    screen.type(R.id.Purchase_price, price)
    screen.type(R.id.quantity, count)
    if (paid) screen.tap(R.id.settleText)
    screen.pick(R.id.showSupplier, supplier)
    screen.submit(R.id.Activity_In_toolbar)
    waitUntil { screen.isFinishing }
}

/** Taps the item field and, in the stock list that opens, the item [name]: the list hands it back to this screen. */
fun Activity.pickItem(name: String) {
    tap(R.id.inventoryName)
    val request = shadowOf(this).nextStartedActivityForResult
    val list = open(ActivityListInquire::class.java, request.intent)
    val rv = list.findViewById<RecyclerView>(R.id.Activity_InquireList_RecyclerView)
    waitUntil { rows(rv).any { name in it } }
    rv.getChildAt(rows(rv).indexOfFirst { name in it }).performClick()
    check(list.isFinishing)
    shadowOf(this).receiveResult(request.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
}

/** Stock out through [ActivityOutFast]: [count] of the part [name] (category 轮胎) sold to [customer] at [price]. */
fun sellOut(from: Activity, name: String, price: String, count: String, customer: String, useUp: Boolean = false): ActivityOutFast {
    val screen = open(ActivityOutFast::class.java, ActivityOutFast.newIndexIntent(from))
    screen.pick(R.id.secondName, "轮胎")
    screen.pickItem(name)
    screen.type(R.id.Purchase_price, price)
    screen.type(R.id.quantity, count)
    if (useUp) screen.tap(R.id.useUpText)
    screen.pick(R.id.showClientele, customer)
    screen.submit(R.id.Activity_In_toolbar)
    return screen
}
