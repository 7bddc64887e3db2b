/*
 * Two mall tests run against TestServer: the favourites list and the unfavourite button on its
 * detail screen, and a review with a star rating and an album photo for a received order. Each
 * logs in with startApp and then checks both the screens and the server's JSON state. The review
 * test writes its own received order into the state before opening the review screen with that
 * order's id.
 */
package com.torritia.tianding.mall

import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.torritia.tianding.R
import com.torritia.tianding.TestServer
import com.torritia.tianding.app.App
import com.torritia.tianding.grantPermissions
import com.torritia.tianding.pickFromAlbum
import com.torritia.tianding.screenText
import com.torritia.tianding.startApp
import com.torritia.tianding.view.activity.ActivityCollect
import com.torritia.tianding.view.activity.ActivityGoodsComment
import com.torritia.tianding.view.activity.ActivityGoodsDetail
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File

/** My favourites, review purchased goods. */
@RunWith(RobolectricTestRunner::class)
class CollectAndCommentTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun myFavouritesListsThemAndDropsOneUnfavouredFromItsDetail() {
        // The seed user with this phone has two favourites.
        val main = startApp("13800000005")
        main.findViewById<View>(R.id.Activity_Main_Tab_Mine).performClick()
        main.findViewById<View>(R.id.fragment_Mine_MyFavorite).performClick()
        val collect = opened<ActivityCollect>(main)
        val list = collect.findViewById<RecyclerView>(R.id.Activity_Collect_RecyclerView)
        waitFor { screenText(list).contains("12R22.5 全钢子午线轮胎") }
        // The list shows name and price in turn, in this exact order.
        assertEquals(listOf("CI-4 15W-40 柴油机油 18L", "¥ 468.0", "12R22.5 全钢子午线轮胎", "¥ 1680.0"), screenText(list))
        list.tapRow(0)
        val detail = opened<ActivityGoodsDetail>(collect)
        // The first row opens the detail for goods 4, passed as the GoodsId extra.
        assertEquals(4, detail.intent.getIntExtra("GoodsId", 0))
        // The favourite button is tapped only after the goods has loaded.
        waitFor { detail.findViewById<TextView>(R.id.Activity_GoodsDetail_GoodsName).text.isNotEmpty() }
        detail.findViewById<View>(R.id.Activity_GoodsDetail_Favorite).performClick()
        // The same list on the favourites screen drops the unfavoured goods and keeps the other.
        waitFor { screenText(list) == listOf("12R22.5 全钢子午线轮胎", "¥ 1680.0") }
    }

    @Test
    fun reviewOfReceivedGoodsShowsOnItsDetail() {
        startApp("13800000003")
        // A received order of user 103 (payment never succeeds here, so the test makes the order itself).
        TestServer.server.state().getAsJsonArray("orders").add(JsonParser.parseString("""{"id": 9001, "userId": 103, "orderSn": "20230801009001",
            "orderStatus": 401, "actualPrice": 128.0, "addTime": "2023-08-01 10:00:00", "goods": [{"id": 900101, "orderId": 9001, "goodsId": 7,
            "goodsName": "空气滤清器滤芯", "goodsSn": "G0007", "productId": 71, "number": 1, "price": 128.0, "specifications": ["标准"],
            "picUrl": "https://img.example/goods/7.jpg", "comment": 0}]}"""))
        // Goods 7 and order 9001 match the order just written into the state.
        val intent = ActivityGoodsComment.newIndexIntent(App.mApplication, 7L, 9001L)
        val screen = Robolectric.buildActivity(ActivityGoodsComment::class.java, intent).setup().get()
        waitFor { screen.findViewById<TextView>(R.id.Activity_GoodsComment_Title).text == "空气滤清器滤芯" }
        val send = screen.findViewById<View>(R.id.Activity_GoodsComment_Comment)
        screen.findViewById<EditText>(R.id.Widget_EditShowView_Edit).setText("滤芯很合适，装上就能用")
        // The bar shows no stars until the reviewer gives some, as the 请打分！ answer says.
        assertEquals(0f, screen.findViewById<RatingBar>(R.id.Activity_GoodsComment_Star).rating)
        send.performClick()
        // Without a rating the send is refused at once.
        assertEquals("请打分！", ShadowToast.getTextOfLatestToast())
        screen.findViewById<RatingBar>(R.id.Activity_GoodsComment_Star).rating = 4f
        // A photo picked in the album is uploaded.
        val photo = File.createTempFile("photo", ".png", App.mApplication.cacheDir)
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Permissions are granted before the add-image tap asks for them.
        grantPermissions()
        screen.findViewById<View>(R.id.Activity_GoodsComment_AddImage).performClick()
        pickFromAlbum(screen, photo)
        // mImageList gets the photo's entry once it has been picked and uploaded.
        waitFor { screen.mImageList.size == 1 }
        later()
        send.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "评论成功" }
        assertTrue(screen.isFinishing)
        val comment = TestServer.server.state().getAsJsonArray("comments").last().asJsonObject
        // The comment stores the goods id as valueId, the user 103 and the four stars set on the
        // bar.
        assertEquals(listOf(7, 103, 4), listOf("valueId", "userId", "star").map { comment.get(it).asInt })
        // The picture the server stored is the entry that the screen holds in mImageList.
        assertEquals(screen.mImageList[0], comment.getAsJsonArray("picUrls")[0].asString)
        // Opened again, the goods shows as reviewed.
        val again = Robolectric.buildActivity(ActivityGoodsComment::class.java, intent).setup().get()
        // A new screen for the same goods and order shows the already-reviewed view.
        waitFor { again.findViewById<View>(R.id.Activity_GoodsComment_CommentEd).visibility == View.VISIBLE }
    }
}
