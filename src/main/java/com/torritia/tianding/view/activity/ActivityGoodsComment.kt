/*
 * Lets a user rate and review one purchased item from an order. initView reads the order and goods
 * ids, wires the star bar, the add-image button and the submit button, then asks
 * AGoodsCommentViewModel to load the item. Loaded item data fills the header through initData and
 * stores the comment target id in mId. Each picked photo is decoded to a Bitmap and sent to
 * uploadImage, and each uploaded image string is added to the adapter. Submit sends mId, the text,
 * mStar and mImageList through comment(), and a successful comment closes the screen.
 */
package com.torritia.tianding.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ImageUtils
import com.coorchice.library.SuperTextView
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.GlideEngine
import com.torritia.tianding.app.utils.SpanUtils
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.getPermission
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.app.utils.svgUtils.GlideApp
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.BeanOrderGoods
import com.torritia.tianding.model.bean.response.ResponseComment
import com.torritia.tianding.view.adapter.AdapterImageShow
import com.torritia.tianding.view.viewmodel.AGoodsCommentViewModel
import com.torritia.tianding.view.widget.EditShowView
import com.torritia.tianding.view.widget.ToolbarView

import java.io.File

import org.koin.androidx.viewmodel.ext.android.viewModel

import per.wsj.library.AndRatingBar

class ActivityGoodsComment : BaseActivity() {

    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context, goodsId: Long, orderId: Long): Intent {
            val intent = Intent(context, ActivityGoodsComment::class.java)
            intent.putExtra("GoodsId", goodsId)
            intent.putExtra("OrderId", orderId)
            return intent
        }
    }

    /**
     * Image strings attached to the comment; this list also backs mAdapter and is sent with the
     * comment, or null is sent when it is empty.
     */
    val mImageList = ArrayList<String>()

    private val mAdapter: AdapterImageShow<String> by lazy {
        AdapterImageShow<String>(
                this,
                mImageList,
                true,
                findViewById(R.id.Activity_GoodsComment_ImageList)
        )
    }

    /**
     * Stays -1 until the rating bar reports a change, which blocks submit; a rating of 3.5
     * truncates to 3, and a reported 0 passes the check.
     */
    private var mStar = -1
    /**
     * Comment target id taken from the loaded item; -1 means the load has not finished, and submit
     * refuses it.
     */
    private var mId: Long = -1

    private val mViewModel by viewModel<AGoodsCommentViewModel>()

    override fun getLayoutId(): Int {
        return R.layout.activity_goods_comment
    }

    override fun initView() {
        // 0 is the default when an extra is absent, so a missing id and an id of 0 are both
        // rejected below.
        val mOrderId = intent.getLongExtra("OrderId", 0)
        val mGoodsId = intent.getLongExtra("GoodsId", 0)

        if (mOrderId == 0L || mGoodsId == 0L) {
            Toast.makeText(App.mApplication, "参数错误，请重试！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Toolbar
        findViewById<ToolbarView>(R.id.Activity_GoodsComment_Toolbar).setLeftClick { finish() }
        // 评分设定
        findViewById<AndRatingBar>(R.id.Activity_GoodsComment_Star)
                .setOnRatingBarChangeListener(object : RatingBar.OnRatingBarChangeListener {
                    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
                        mStar = rating.toInt()
                    }
                })
        // 添加图片
        val mImageAdd = findViewById<ImageView>(R.id.Activity_GoodsComment_AddImage)
        // New images are only offered while fewer than 4 are attached.
        mImageAdd.setOnClickListener(clickListener(mImageAdd) { if (mImageList.size < 4) openAlbum() })
        // 提交评价
        val mComment = findViewById<SuperTextView>(R.id.Activity_GoodsComment_Comment)
        mComment.setOnClickListener(clickListener(mComment) {
            // The checks run in this order, so only the first failing condition shows a toast and
            // nothing is sent.
            if (mId == -1L) {
                Toast.makeText(App.mApplication, "加载错误，请关闭重试！", Toast.LENGTH_SHORT).show()
                return@clickListener
            }
            if (mStar == -1) {
                Toast.makeText(App.mApplication, "请打分！", Toast.LENGTH_SHORT).show()
                return@clickListener
            }
            if (findViewById<EditShowView>(R.id.Activity_GoodsComment_EditComment).editString.isEmpty()) {
                Toast.makeText(App.mApplication, "请评价！", Toast.LENGTH_SHORT).show()
                return@clickListener
            }

            // hasPicture is derived from the list size, so an empty list gives false with null
            // pictures.
            val mComment = ResponseComment(
                    mId,
                    findViewById<EditShowView>(R.id.Activity_GoodsComment_EditComment).editString,
                    mImageList.size > 0,
                    mStar,
                    if (mImageList.size > 0) mImageList else null
            )
            mViewModel.comment(mComment)
        })
        // 图片列表
        findViewById<RecyclerView>(R.id.Activity_GoodsComment_ImageList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.Activity_GoodsComment_ImageList).adapter = mAdapter

        initViewModel()
        // The observers in initViewModel are attached before the item load is started.
        mViewModel.getOrderGoods(mOrderId, mGoodsId)
    }

    private fun initViewModel() {
        initLoading(mViewModel.apiLoading)
        initError(mViewModel.apiException)

        mViewModel.uploadImageLiveData.observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                // The non-null assertion throws if the LiveData ever emits null.
                mAdapter.addData(t!!)
                // The button icon shows the "off" drawable once 4 or more images are attached.
                findViewById<ImageView>(R.id.Activity_GoodsComment_AddImage).setImageResource(
                        if (mImageList.size >= 4)
                            R.drawable.ic_svg_add_image_off
                        else
                            R.drawable.ic_svg_add_image_on)
            }
        })
        mViewModel.orderGoodsLiveData.observe(this, object : Observer<BeanOrderGoods> {
            override fun onChanged(t: BeanOrderGoods?) {
                initData(t!!)
            }
        })
        mViewModel.commentLiveData.observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                Toast.makeText(App.mApplication, "评论成功", Toast.LENGTH_SHORT).show()
                // Any emitted value counts as success; the screen closes right after the toast.
                finish()
            }
        })
    }

    private fun initData(data: BeanOrderGoods) {
        // Setting mId here is what unlocks the submit button.
        mId = data.id
        GlideApp.with(this)
                .load(data.picUrl)
                .placeholder(R.color._FF_9c9c9c)
                .error(R.color._FF_9c9c9c)
                .into(findViewById<ImageView>(R.id.Activity_GoodsComment_Image))
        findViewById<TextView>(R.id.Activity_GoodsComment_Title).text = data.goodsName
        // Only the first specification entry is shown.
        findViewById<TextView>(R.id.Activity_GoodsComment_Detail).text = data.specifications[0]
        // For price 12.5 and number 2 the text is "¥ 12.5  x 2", with the "x 2" tail recoloured
        // and resized.
        findViewById<TextView>(R.id.Activity_GoodsComment_Price)
                .text = SpanUtils(this, String.format("¥ ${data.price}  x ${data.number}"))
                .last("x ${data.number}").textColor(R.color._FF_464646).size(26)

        // A null or 0 comment flag shows the review form and hides the already-commented label;
        // any other value does the reverse.
        if (data.comment == null || data.comment == 0) {
            findViewById<TextView>(R.id.Activity_GoodsComment_CommentEd).visibility = View.GONE
            findViewById<Group>(R.id.Activity_GoodsComment_Group).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.Activity_GoodsComment_CommentEd).visibility = View.VISIBLE
            findViewById<Group>(R.id.Activity_GoodsComment_Group).visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 20480 must match the request code passed to start() in openAlbum.
        if (requestCode == 20480 && resultCode == Activity.RESULT_OK && data != null) {
            val resultPhotos: ArrayList<Photo>? = data.getParcelableArrayListExtra("keyOfEasyPhotosResult")
            if (resultPhotos == null || resultPhotos.isEmpty()) {
                return
            }

            // The icon is set from the count before this upload adds to the list; the upload
            // observer sets it again afterwards.
            findViewById<ImageView>(R.id.Activity_GoodsComment_AddImage).setImageResource(
                    if (mImageList.size >= 4)
                        R.drawable.ic_svg_add_image_off
                    else
                        R.drawable.ic_svg_add_image_on)

            // Only the first selected photo is used; on API 29 and up it is read through its
            // content URI, and below that through its file path.
            if (Build.VERSION.SDK_INT >= 29) {
                resultPhotos[0].uri?.let { uri ->
                    contentResolver.openFileDescriptor(uri, "r")?.use {
                        val fd = it.fileDescriptor
                        val mBitmap = BitmapFactory.decodeFileDescriptor(fd)
                        mViewModel.uploadImage(mBitmap)
                        // Returning here leaves onActivityResult at once, after the descriptor has
                        // been closed by use.
                        return
                    } ?: also {
                        Toast.makeText(App.mApplication, "图片上传失败，请重试！", Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                // A null path skips the upload silently, with no toast.
                resultPhotos[0].path?.let { path ->
                    val mBitmap = ImageUtils.getBitmap(File(path))
                    mViewModel.uploadImage(mBitmap)
                }
            }
        }
    }

    /** 打开相册 */
    private fun openAlbum() {
        // The album opens only through getPermission's callback, with storage and camera
        // permissions listed.
        getPermission("拍照后照片的存储,打开相册需要获取手机的读写存储权限", this,
                mutableListOf(
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.CAMERA
                )) {
            EasyPhotos.createAlbum(this, true, false, GlideEngine)
                    .setFileProviderAuthority("com.torritia.tianding.fileprovider")
                    .setPuzzleMenu(false)
                    .start(20480)
        }
    }

    /** 防重复点击：距上次点击不足 [time] 毫秒时忽略，Checkable 控件除外 */
    private fun clickListener(view: View, time: Long = 800, block: () -> Unit): View.OnClickListener {
        return View.OnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // With time 800, a tap at 1000 ms followed by one at 1500 ms is ignored (500 is not
            // over 800), while a tap at 1900 ms goes through; Checkable views always pass.
            if (currentTimeMillis - getLastClickTime(view) > time || view is Checkable) {
                // The time is recorded only for accepted clicks, so ignored taps do not extend the
                // wait.
                setLastClickTime(view, currentTimeMillis)
                block()
            }
        }
    }
}
