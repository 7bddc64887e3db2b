/*
 * Shows a price calculator screen from the activity_price_count layout; the only behaviour wired
 * here is the toolbar's left button, which finishes the activity. Launch it through
 * newIndexIntent, which adds no extras.
 */
package com.torritia.tianding.view.activity.business.logistics

import android.content.Context
import android.content.Intent
import com.torritia.tianding.R
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.widget.ToolbarView

/**
 * Description:
 *  价格计算器
 */

class ActivityPriceCount:BaseActivity() {
    companion object{
        @JvmStatic
        fun newIndexIntent(context: Context):Intent{
            return Intent(context,ActivityPriceCount::class.java)
        }
    }
    override fun getLayoutId(): Int = R.layout.activity_price_count

    override fun initView() {
        findViewById<ToolbarView>(R.id.Activity_price_count_toolbar).setLeftClick {
            finish()
        }
    }
}
