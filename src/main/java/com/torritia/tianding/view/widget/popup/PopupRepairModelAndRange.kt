/*
 * A bottom sheet that lets the user pick repair types and repair scopes from two multi-select
 * label grids, then reports the picks to a listener. Call setData first to fill both backing
 * lists. onCreate then sizes each grid's selection limit from its list and attaches an adapter
 * built by getAdapter. Each press of the confirm button that isn't a repeat within 800 ms turns
 * the selected indices into value strings and comma-joined names for both grids.
 */
package com.torritia.tianding.view.widget.popup

import android.content.Context
import android.view.View
import android.widget.Checkable
import com.coorchice.library.SuperTextView
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.model.bean.BeanRepairType
import com.torritia.tianding.model.bean.result.ResultRepairTypeData
import com.zhengsr.tablib.view.adapter.LabelFlowAdapter
import com.zhengsr.tablib.view.flow.LabelFlowLayout
import androidx.core.content.ContextCompat

class PopupRepairModelAndRange(val mContext: Context, val mListener: OnRepairSelectModelAndRangeListener) :
    BottomPopupView(mContext) {

    /**
     * Backing rows for the repair-type grid. The selected indices of that grid index into this
     * list.
     */
    private val mModelData = mutableListOf<BeanRepairType>()
    /**
     * Backing rows for the repair-scope grid, filled from repairScope in setData.
     */
    private val mRangeData = mutableListOf<BeanRepairType>()

    interface OnRepairSelectModelAndRangeListener {
        fun onSelect(
            modelSelect: MutableList<String>,
            modelTips: String,
            rangeSelect: MutableList<String>,
            rangeTips: String
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.widget_popup_repair_model_range
    }

    /**
     * Caps the sheet at 80% of the window height, so a 2000 px window gives 1600 px.
     */
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getWindowHeight(mContext) * 0.8f).toInt();
    }

    override fun onCreate() {
        super.onCreate()
        // The limit equals the number of entries, so every label can be selected at once. The
        // sizes are read only here, so setData must run before the popup is first created for the
        // limit to match the data.
        findViewById<LabelFlowLayout>(R.id.Widget_PopupRepairModel_LabelFlowLayout).maxSelectCount =
                mModelData.size
        findViewById<LabelFlowLayout>(R.id.Widget_PopupRepairModel_LabelFlowLayout).adapter = getAdapter(true)
        findViewById<LabelFlowLayout>(R.id.Widget_PopupRepairRange_LabelFlowLayout).maxSelectCount =
                mRangeData.size
        findViewById<LabelFlowLayout>(R.id.Widget_PopupRepairRange_LabelFlowLayout).adapter = getAdapter(false)
        val enter = findViewById<SuperTextView>(R.id.Widget_PopupRepairModel_Enter)
        enter.setOnClickListener {
            // Ignore repeated clicks within 800 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - enter.getLastClickTime() > 800L || enter is Checkable) {
                enter.setLastClickTime(currentTimeMillis)
                val modelSelect = mutableListOf<String>()
                val rangeSelect = mutableListOf<String>()
                val modelTips = StringBuffer()
                val rangeTips = StringBuffer()
                // selecteds holds positions in mModelData. For example, selecteds [0, 2] over
                // names A, B, C yields the values of rows 0 and 2 and the tips "A,C".
                findViewById<LabelFlowLayout>(R.id.Widget_PopupRepairModel_LabelFlowLayout).selecteds.forEachIndexed { index, i ->
                    modelSelect.add(mModelData[i].value!!.toString())
                    modelTips.append(mModelData[i].name!!)
                    // A comma is added only after entries that are not last, so there is no
                    // trailing separator. An empty selection gives an empty list and an empty
                    // string.
                    if (index < findViewById<LabelFlowLayout>(R.id.Widget_PopupRepairModel_LabelFlowLayout).selecteds.size - 1) {
                        modelTips.append(",")
                    }
                }
                // Same conversion for the scope grid, indexing into mRangeData.
                findViewById<LabelFlowLayout>(R.id.Widget_PopupRepairRange_LabelFlowLayout).selecteds.forEachIndexed { index, i ->
                    rangeSelect.add(mRangeData[i].value!!.toString())
                    rangeTips.append(mRangeData[i].name!!)
                    if (index < findViewById<LabelFlowLayout>(R.id.Widget_PopupRepairRange_LabelFlowLayout).selecteds.size - 1) {
                        rangeTips.append(",")
                    }
                }
                mListener.onSelect(modelSelect, modelTips.toString(), rangeSelect, rangeTips.toString())
            }
        }
    }

    /**
     * One adapter factory serves both grids. isModel picks which backing list it binds, and both
     * grids share the same item layout.
     */
    private fun getAdapter(isModel: Boolean): LabelFlowAdapter<BeanRepairType> {
        return object : LabelFlowAdapter<BeanRepairType>(
            R.layout.item_popup_goods_format,
            if (isModel) mModelData else mRangeData
        ) {
            override fun bindView(view: View?, data: BeanRepairType, position: Int) {
                view?.apply {
                    findViewById<SuperTextView>(R.id.Item_PopupGoodsFormat_Text).text = data.name
                }
            }

            /**
             * Selected labels get one text and fill color pair and unselected labels another, so
             * selection shows without a separate indicator.
             */
            override fun onItemSelectState(view: View?, select: Boolean) {
                super.onItemSelectState(view, select)
                view?.apply {
                    findViewById<SuperTextView>(R.id.Item_PopupGoodsFormat_Text).setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            if (select) R.color._FF_E3493D else R.color._FF_464646
                        )
                    )
                    findViewById<SuperTextView>(R.id.Item_PopupGoodsFormat_Text).solid =
                        ContextCompat.getColor(
                            mContext,
                            if (select) R.color._FF_FFDBD9 else R.color._FF_ECECEC
                        )
                }
            }
        }
    }

    /**
     * Replaces both lists in place rather than reassigning them. A null repairType or repairScope
     * becomes an empty list.
     */
    fun setData(data: ResultRepairTypeData) {
        mModelData.clear()
        mModelData.addAll(data!!.repairType ?: mutableListOf())
        mRangeData.clear()
        mRangeData.addAll(data!!.repairScope ?: mutableListOf())
    }
}
