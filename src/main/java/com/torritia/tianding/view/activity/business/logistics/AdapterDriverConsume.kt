/*
 * Binds each DriverConsumeData record to one row of the item_reconciliation layout as eight
 * labelled text lines. DriverHolder looks up its eight TextViews lazily and exposes them through
 * getters. BaseQuickAdapter calls convert for each row it displays, and convert overwrites every
 * line from the item.
 */
package com.torritia.tianding.view.activity.business.logistics

import android.content.Context
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.view.activity.business.inventory.bean.DriverConsumeData

/**
 * @function 司机消费记录
 */
class AdapterDriverConsume(val mContext: Context, dataList: MutableList<DriverConsumeData>) :
    BaseQuickAdapter<DriverConsumeData, AdapterDriverConsume.DriverHolder>(
        R.layout.item_reconciliation,
        dataList
    ) {

    class DriverHolder(v: View) : BaseViewHolder(v) {

        /**
         * Each lookup runs once per holder, on the first getter call, so a recycled row reuses its
         * cached views.
         */
        private val quotaInfo1 by lazy { v.findViewById<TextView>(R.id.quotaInfo1) }
        private val quotaInfo2 by lazy { v.findViewById<TextView>(R.id.quotaInfo2) }
        private val quotaInfo3 by lazy { v.findViewById<TextView>(R.id.quotaInfo3) }
        private val quotaInfo4 by lazy { v.findViewById<TextView>(R.id.quotaInfo4) }
        private val quotaInfo5 by lazy { v.findViewById<TextView>(R.id.quotaInfo5) }
        private val quotaInfo6 by lazy { v.findViewById<TextView>(R.id.quotaInfo6) }
        private val quotaInfo7 by lazy { v.findViewById<TextView>(R.id.quotaInfo7) }
        private val quotaInfo8 by lazy { v.findViewById<TextView>(R.id.quotaInfo8) }

        fun getText1(): TextView {
            return quotaInfo1
        }

        fun getText2(): TextView {
            return quotaInfo2
        }

        fun getText3(): TextView {
            return quotaInfo3
        }

        fun getText4(): TextView {
            return quotaInfo4
        }

        fun getText5(): TextView {
            return quotaInfo5
        }

        fun getText6(): TextView {
            return quotaInfo6
        }

        fun getText7(): TextView {
            return quotaInfo7
        }

        fun getText8(): TextView {
            return quotaInfo8
        }

    }

    /**
     * Every line is set on each call, so a reused holder never shows text left over from an
     * earlier item.
     */
    override fun convert(helper: DriverHolder, item: DriverConsumeData) {

        helper.getText1().text = "修理厂名称: "+item.xlcName+"(id:"+item.xlcId+")"

        helper.getText2().text = "驾驶员名称: " + item.jsName

        // Keeps only the first ten characters, so payTime needs at least that many or substring
        // throws; a null payTime makes the ?. chain null, which the concatenation prints as null.
        helper.getText3().text = "支付时间: " + item.payTime?.substring(0, 10)

        helper.getText4().text = "开单时间: " + item.orderTime?.substring(0, 10)

        // The three fees are shown as stored; the total on the next line comes from amount, not
        // from adding them here.
        helper.getText5().text =
            "支付明细: 材料费:" + item.materialFee + "元; 工时费:" + item.workHoursFee + "元; 其他费用:" + item.otherFee + "元"

        helper.getText6().text =
            "费用总计: " + item.amount + "元"

        helper.getText7().text = "车辆维修时所属物流公司名称:" +
                item.wlName + "(id:" + item.wlId + ")"

        // only an explicit 0 means "not settled internally"; null counts as settled
        helper.getText8().text = "物流车队是否内部核销:" +
                if (item.wlSettlement?.toInt() == 0) "否" else "是"

    }

}
