/*
 * Activity that only sets its layout in getLayoutId; initView is empty, so no views are bound or
 * wired.
 */
package com.torritia.tianding.view.activity.business.logistics

import com.torritia.tianding.R
import com.torritia.tianding.base.BaseActivity

class ActivityAddPriceCount : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_add_price_count
    }

    override fun initView() {

    }
}
