/*
 * Builds a new time picker dialog for ActivityIn on every invoke. Its chosen date goes to
 * TimeSelectListener, and being a Function0 lets it serve as a no-argument producer.
 */
package com.torritia.tianding.view.activity.business.inventory

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView

class TimePickerFactory(val activity: ActivityIn) : Function0<TimePickerView> {
    override fun invoke(): TimePickerView {
        return TimePickerBuilder(
            activity,
            TimeSelectListener(activity)
        )// 选中事件回调
            .setType(booleanArrayOf(true, true, true, true, true, true))// 默认全部显示
            .build()
    }

}
