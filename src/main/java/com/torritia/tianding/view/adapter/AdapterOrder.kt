/*
 * Binds each order to an item_order row showing its number, status text, a nested goods list, a
 * styled total line and the action buttons. convert first sets the delete group from the
 * handleOption delete and rebuy flags. The status code from getOrderStatus then overrides that for
 * codes 0 to 6 and sets the line, cancel and enter buttons. OrderHolder finds each child view on
 * first use and keeps it for later binds.
 */
package com.torritia.tianding.view.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.SpanUtils
import com.torritia.tianding.app.utils.getOrderStatus
import com.torritia.tianding.model.bean.result.ResultOrderListData

/**自定义适配器*/
class AdapterOrder(val mContext: Context, data: MutableList<ResultOrderListData.OrderListInfo>) :
    BaseQuickAdapter<ResultOrderListData.OrderListInfo, AdapterOrder.OrderHolder>(R.layout.item_order, data) {

    override fun convert(helper: OrderHolder, item: ResultOrderListData.OrderListInfo) {
        helper.mOrderSn.text = item.orderSn //订单号
        helper.mStatus.text = item.orderStatusText // 订单状态
        // This only sets a starting value: every branch of the when below sets the delete group
        // again, so the flags decide it only for status codes outside 0 to 6.
        if (item.handleOption.delete || item.handleOption.rebuy) {
            helper.mDeleteGroup.visibility = View.VISIBLE
        } else {
            helper.mDeleteGroup.visibility = View.GONE
        }
        if (item.goodsList.isNullOrEmpty()) {
            helper.mRecycler.visibility = View.GONE
        } else {
            helper.mRecycler.visibility = View.VISIBLE
            // Holders are recycled, so a new layout manager and goods adapter are set on each
            // bind; otherwise a row could keep showing the goods of the order it showed before.
            helper.mRecycler.layoutManager = LinearLayoutManager(mContext)
            val goods = AdapterCreateOrderGoods(item.goodsList, mContext)
            helper.mRecycler.adapter = goods
        }
        // For 2 goods and an actual price of 59.0 this builds "共2件商品 实付款 ¥ 59.0". The count and
        // price parts get color _FF_222222, and the price is also set to size 32.
        helper.mPrice.text =
            SpanUtils(mContext, "共" + item.goodsList.size + "件商品 实付款 ¥ " + item.actualPrice)
                .first(item.goodsList.size.toString()).textColor(R.color._FF_222222)
                .last(item.actualPrice.toString()).textColor(R.color._FF_222222).size(32)
        // Each branch sets the visibility of the delete group, line, cancel and enter views. This
        // clears whatever a recycled row showed before. Codes 1 to 4 show the enter button, and
        // only codes 1 and 2 also show cancel.
        when (getOrderStatus(item.handleOption)) {
            1 -> {
                helper.mDeleteGroup.visibility = View.GONE
                helper.mLine.visibility = View.VISIBLE
                helper.mCancel.visibility = View.VISIBLE
                helper.mCancel.text = "取消订单"
                helper.mEnter.visibility = View.VISIBLE
                helper.mEnter.text = "立即支付"
            }
            2 -> {
                helper.mDeleteGroup.visibility = View.GONE
                helper.mLine.visibility = View.VISIBLE
                helper.mCancel.visibility = View.VISIBLE
                helper.mCancel.text = "取消订单并退款"
                helper.mEnter.visibility = View.VISIBLE
                helper.mEnter.text = "提醒发货"
            }
            3 -> {
                helper.mDeleteGroup.visibility = View.GONE
                helper.mLine.visibility = View.VISIBLE
                helper.mCancel.visibility = View.GONE
                helper.mEnter.visibility = View.VISIBLE
                helper.mEnter.text = "确认收货"
            }
            4 -> {
                helper.mDeleteGroup.visibility = View.GONE
                helper.mLine.visibility = View.VISIBLE
                helper.mCancel.visibility = View.GONE
                helper.mEnter.visibility = View.VISIBLE
                helper.mEnter.text = "去评价"
            }
            // For codes 0, 5 and 6, all action buttons and the line are hidden. The delete group
            // is shown whatever the delete and rebuy flags were.
            0, 5, 6 -> {
                helper.mDeleteGroup.visibility = View.VISIBLE
                helper.mCancel.visibility = View.GONE
                helper.mEnter.visibility = View.GONE
                helper.mLine.visibility = View.GONE
            }
        }
    }

    /**
     * Each view is looked up by id only on first access and then cached for this holder.
     */
    class OrderHolder(v: View) : BaseViewHolder(v) {
        val mOrderSn: TextView by lazy { v.findViewById<TextView>(R.id.Item_Order_Sn) }

        val mStatus: TextView by lazy { v.findViewById<TextView>(R.id.Item_Order_StatusTips) }

        val mDeleteGroup: Group by lazy { v.findViewById<Group>(R.id.Item_Order_DeleteGroup) }

        val mRecycler: RecyclerView by lazy { v.findViewById<RecyclerView>(R.id.Item_Order_Recycler) }

        val mPrice: TextView by lazy { v.findViewById<TextView>(R.id.Item_Order_Price) }

        val mCancel: SuperTextView by lazy { v.findViewById<SuperTextView>(R.id.Item_Order_Cancel) }

        val mEnter: SuperTextView by lazy { v.findViewById<SuperTextView>(R.id.Item_Order_Enter) }

        val mLine: View by lazy { v.findViewById<View>(R.id.View_Line3) }
    }
}
