/*
 * View layout helpers used with the AutoSize library: margins given in its mm units, inflating a
 * placeholder view against a RecyclerView's parent, capping a ListView's height from its measured
 * rows, and dimming an activity window. Each works only on the views or window passed in and keeps
 * no state.
 */
package com.torritia.tianding.app.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 在Autosize框架下，设置view的margin
 */
fun setViewMargin(
    view: View,
    context: Context?,
    left: Int,
    top: Int,
    right: Int,
    bottom: Int
): ViewGroup.LayoutParams {
    var margin: ViewGroup.MarginLayoutParams? = null
    val layoutParams = view.layoutParams
    // Existing MarginLayoutParams are changed in place; otherwise a new object copies the width
    // and height, and the caller must set the returned params on the view for the margins to
    // apply.
    margin = if (layoutParams is ViewGroup.MarginLayoutParams) {
        layoutParams
    } else {
        ViewGroup.MarginLayoutParams(layoutParams)
    }
    // Arguments are in AutoSize mm units, and each side is converted to pixels separately.
    margin.setMargins(
        AutoSizeUtils.mm2px(context, left.toFloat()),
        AutoSizeUtils.mm2px(context, top.toFloat()),
        AutoSizeUtils.mm2px(context, right.toFloat()),
        AutoSizeUtils.mm2px(context, bottom.toFloat())
    )
    return margin
}

/**
 * 以RecyclerView的父布局为参照，加载默认布局
 */
fun getRecyclerViewDefaultLayout(
    activity: Activity,
    recyclerView: RecyclerView,
    id: Int
): View {
    val inflater = activity.layoutInflater
    // Passing the parent gives the inflated root layout params of that parent's type, while
    // attachToRoot false leaves the view unattached so the caller decides where it goes.
    return inflater.inflate(id, recyclerView.parent as ViewGroup, false)
}

// 给ListView设置Adapter,通过这个方法来给ListView设置高度
fun setListViewHeight(
    lvWord: ListView
) {
    // 获取ListView对应的Adapter
    val listAdapter = lvWord.adapter
    val count: Int = listAdapter.count
    var totalHeight = 0
    for (i in 0 until count) { // listAdapter.getCount()返回数据项的数目
        val listItem: View = listAdapter.getView(i, null, lvWord)
        // Measuring with 0,0 uses an unspecified spec, so each row reports its natural height
        // regardless of the list width.
        listItem.measure(0, 0) // 计算子项View 的宽高
        totalHeight += listItem.getMeasuredHeight() // 统计所有子项的总高度
    }

    // Division happens before multiplication: on a 1920 px screen the 60% threshold is 1152 and
    // the set height is 1344. Totals below 1152 leave the height untouched, while 1152 or more,
    // including content taller than the screen, set it to 1344.
    if (totalHeight >= ScreenUtils.getScreenHeight() ) {
        val params = lvWord.getLayoutParams()
        params.height = ScreenUtils.getScreenHeight()/10*7
        lvWord.setLayoutParams(params)
    } else if (totalHeight< ScreenUtils.getScreenHeight() && totalHeight >= ScreenUtils.getScreenHeight()/10*6) {
        val params = lvWord.getLayoutParams()
        params.height = ScreenUtils.getScreenHeight()/10*7
        lvWord.setLayoutParams(params)
    }
}

/**
 * 设置添加屏幕的背景透明度
 * @param alpha
 */
fun setBackgroundAlpha(
    activity: Activity,
    alpha: Float
) {
    val lp: WindowManager.LayoutParams = activity.window.attributes
    lp.alpha = alpha
    // Reassigning the attributes pushes the changed alpha to the window; FLAG_DIM_BEHIND is added
    // here but never cleared, even when alpha goes back to 1.
    activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    activity.window.attributes = lp
}
