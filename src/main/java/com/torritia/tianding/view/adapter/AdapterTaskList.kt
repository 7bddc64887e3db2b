/*
 * Binds each task-order bean to a row of item_task_list, filling in the times, amount, repair
 * number and a status label. The load type given to the constructor is checked once, in init, and
 * decides whether rows use the dispatch wording or the other wording for the same status codes.
 * The view holder finds each text view lazily, on first access.
 */
package com.torritia.tianding.view.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.logUtils.LogUtils
import com.torritia.tianding.model.bean.BeanTaskAbout

class AdapterTaskList(val mContext: Context  , mData: MutableList<BeanTaskAbout> ,val mLoadType : Int) : BaseQuickAdapter<BeanTaskAbout, AdapterTaskList.CandidateHolder>(R.layout.item_task_list,mData) {

    /**
     * Set only in init: load types 32800, 32817 and 32833 make it true, and any other value makes
     * it false.
     */
    private var isDispatch = true

    init {
        isDispatch = mLoadType == 32800 || mLoadType == 32817 || mLoadType == 32833
    }

    override fun convert(helper: CandidateHolder, item: BeanTaskAbout) {
        LogUtils.e(item)
        helper.maddTime.text = item.addTime
        helper.mupdateTime.text = item.updateTime
        // Shows "¥:" plus the amount; a null actualpay prints as "null", so that case, like an
        // empty string, shows "¥:0", while 12.5 shows "¥:12.5".
        helper.mactualpay.text = if (item.actualpay.toString().isNotEmpty() && item.actualpay.toString()!="null") "¥:"+item.actualpay.toString() else "¥:0"
        helper.mRepairId.text = item.repairId
        // Codes 30, 50 and 70 give the same label in both modes, and any unknown code falls to the
        // same label as 0.
        helper.mStatus.text = when(item.status){
            0 -> "错误"
            10 -> if (isDispatch) "派单中" else "可接订单"
            20 -> if (isDispatch) "确认报价" else "等待客户确认"
            25 -> if (isDispatch) "等待去修理厂" else "等待客户到达"
            30 -> if (isDispatch) "维修中" else "维修中"
            35 -> if (isDispatch) "待支付" else "等待客户支付"
            50 -> if (isDispatch) "已完成" else "已完成"
            60 -> if (isDispatch) "已取消" else "客户取消"
            70 -> if (isDispatch) "已结束" else "已结束"
            else -> "错误"
        }

    }

    class CandidateHolder(v:View): BaseViewHolder(v){
        val mRepairId by lazy { v.findViewById<TextView>(R.id.Item_TaskList_RepairId) }              //维修单号
        val mStatus by lazy { v.findViewById<TextView>(R.id.Item_TaskList_Status) }                  //订单状态
        val maddTime by lazy { v.findViewById<TextView>(R.id.Item_TaskList_addTime) }                //下单时间
        val mupdateTime by lazy { v.findViewById<TextView>(R.id.Item_TaskList_updateTime) }          //接单时间
        val mactualpay by lazy { v.findViewById<TextView>(R.id.Item_TaskList_actualpay) }            //订单总价

    }

}
