/*
 * Maps a repair type to its name for display; a null name throws.
 */
package com.torritia.tianding.view.activity

import com.torritia.tianding.model.bean.BeanRepairType

object RepairModelNameMapper : (BeanRepairType) -> CharSequence {
    override fun invoke(type: BeanRepairType): CharSequence = type.name!!
}
