/*
 * Shows a full-screen PopupWindow where the user picks one entry from mData, then reports the
 * chosen index through PopupGoodsFormatListener. The init block wires the click handlers and a
 * LabelFlowLayout adapter, fills the header from the first product and preselects label 0. Tapping
 * a label stores its position and refreshes the image, price, stock and selection text through
 * initData. show sets up the window and dims the Activity to half alpha, and dismiss restores it;
 * the Complete button and the empty area both close it through doNext.
 */
package com.torritia.tianding.view.widget.popup

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.MultiTransformation
import com.coorchice.library.SuperTextView
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.app.utils.svgUtils.GlideApp
import com.torritia.tianding.model.bean.result.ResultGoodsDetail
import com.zhengsr.tablib.view.adapter.LabelFlowAdapter
import com.zhengsr.tablib.view.flow.LabelFlowLayout
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 商品选择弹窗
 * @param mContext 上下文
 * @param mData 商品规格
 * @param mListener 监听
 */
class PopupGoodsFormat(private val mContext: Context,
                       private val mData: MutableList<ResultGoodsDetail.Product>,
                       val mListener: PopupGoodsFormatListener? = null) : PopupWindow() {

    /**
     * 视图
     */
    private val mView by lazy {
        LayoutInflater.from(mContext).inflate(R.layout.widget_popup_goods_format, null, false)
    }

    /**
     * 当前选中规格
     */
    var mSelectPosition = 0

    /**
     * Runs at construction, and mData[0] is read directly, so mData must hold at least one product
     * or an IndexOutOfBoundsException is thrown.
     */
    init {
        //完成按钮
        mView.findViewById<SuperTextView>(R.id.Widget_PopupGoodsFormat_Complete)
                .setOnClickListener(object : View.OnClickListener {

                    override fun onClick(v: View) = doNext(v)
                })

        //空白区域点击监听
        mView.findViewById<View>(R.id.Widget_PopupGoodsFormat_NullLayout)
                .setOnClickListener(object : View.OnClickListener {

                    override fun onClick(v: View) = doNext(v)
                })

        //加载规格
        mView.findViewById<LabelFlowLayout>(R.id.Widget_PopupGoodsFormat_LabelFlowLayout).apply {
            setAdapter(object : LabelFlowAdapter<ResultGoodsDetail.Product>(R.layout.item_popup_goods_format, mData) {

                override fun bindView(view: View?, data: ResultGoodsDetail.Product?, position: Int) {
                    // Each label shows only the first specification string, so get(0) needs at
                    // least one entry.
                    view?.findViewById<SuperTextView>(R.id.Item_PopupGoodsFormat_Text)?.text =
                            data?.specifications?.get(0)
                }

                override fun onItemSelectState(view: View?, isSelected: Boolean) {
                    super.onItemSelectState(view, isSelected)
                    view?.findViewById<SuperTextView>(R.id.Item_PopupGoodsFormat_Text)
                            ?.setTextColor(ContextCompat.getColor(mContext, if (isSelected) R.color._FF_E3493D else R.color._FF_464646))
                    view?.findViewById<SuperTextView>(R.id.Item_PopupGoodsFormat_Text)
                            ?.setSolid(ContextCompat.getColor(mContext, if (isSelected) R.color._FF_FFDBD9 else R.color._FF_ECECEC))
                }

                override fun onItemClick(view: View?, data: ResultGoodsDetail.Product?, position: Int) {
                    super.onItemClick(view, data, position)
                    // The position is stored before the header is refreshed, and this is the index
                    // that onComplete later receives.
                    mSelectPosition = position
                    data?.let { initData(it) }
                }
            })
        }

        //初始化数据
        initData(mData[0])

        //初始化选中
        mView.findViewById<LabelFlowLayout>(R.id.Widget_PopupGoodsFormat_LabelFlowLayout).setSelects(0)
    }

    /**
     * 初始化弹窗
     */
    private fun initPopWindow() {
        // Runs on each show call. Because the window is focusable, the back key can close it, and
        // that goes through the overridden dismiss, which restores the Activity alpha.
        contentView = mView
        isFocusable = true
        // The elevation property only exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            elevation = 16f
        }
        isOutsideTouchable = true
        height = ViewGroup.LayoutParams.MATCH_PARENT
        width = ViewGroup.LayoutParams.MATCH_PARENT
        animationStyle = R.style.Anim_ShowHide_Bottom
    }

    /**
     * 初始化数据
     */
    private fun initData(data: ResultGoodsDetail.Product) {
        // Rounds all corners by 10 mm converted to pixels, and uses the same colour resource while
        // loading and on failure.
        GlideApp.with(mContext)
                .load(data.url)
                .transform(MultiTransformation(RoundedCornersTransformation(
                        AutoSizeUtils.mm2px(mContext, 10f), 0, RoundedCornersTransformation.CornerType.ALL)))
                .placeholder(R.color._FF_707070)
                .error(R.color._FF_707070)
                .into(mView.findViewById<ImageView>(R.id.Widget_PopupGoodsFormat_Image))
        mView.findViewById<TextView>(R.id.Widget_PopupGoodsFormat_Price).text =
                String.format("￥${data.price}")
        mView.findViewById<TextView>(R.id.Widget_PopupGoodsFormat_Stock).text =
                String.format("库存：${data.number}")
        mView.findViewById<TextView>(R.id.Widget_PopupGoodsFormat_Select).text =
                String.format("已选：${data.specifications[0]}")
    }

    /**
     * 统一的隐藏显示按钮监听，800毫秒内重复点击无效
     */
    private fun doNext(view: View) {
        // Example: a second click on the same view 500 ms after the one recorded for it is
        // ignored, while one at 900 ms passes and stores the new time. Checkable views skip the
        // time check.
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - getLastClickTime(view) > 800 || view is Checkable) {
            setLastClickTime(view, currentTimeMillis)
            // Both branches dismiss before notifying, so the listener runs with the window already
            // closed and the alpha restored.
            when (view) {
                is SuperTextView -> {
                    dismiss()
                    mListener?.onComplete(mSelectPosition)
                }
                else -> {
                    dismiss()
                    mListener?.onComplete(mSelectPosition)
                }
            }
        }
    }

    /**
     * 弹出窗
     */
    fun show(coordinateView: View, position: Int) {
        //初始化弹窗数据
        initPopWindow()

        //设置背景
        bgAlpha(0.5f)

        showAtLocation(coordinateView, Gravity.BOTTOM, 0, 0)
    }

    /**
     * 消失
     */
    override fun dismiss() {
        super.dismiss()
        // Restores full opacity on every dismissal, including the back key, which does not call
        // onComplete.
        bgAlpha(1f)
    }

    /**
     * 设置背景
     */
    private fun bgAlpha(alpha: Float) {
        // The attributes are assigned back to the window so that it applies the new alpha.
        val lp = (mContext as Activity).window.attributes
        lp.alpha = alpha
        (mContext as Activity).window.attributes = lp
    }

    /**
     * onComplete is only called from doNext, with the index into mData that was selected when the
     * popup closed.
     */
    interface PopupGoodsFormatListener {

        fun onComplete(position: Int)
    }
}
