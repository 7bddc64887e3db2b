/*
 * Turns a finish task reply into a flag: success sets data to true, while a nonzero errorCode
 * throws IllegalStateException carrying errorMsg, so data is never set to false here.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultClaimTaskData

internal class FinishTaskResponse(
    private val dsl: FinishTaskDsl
) : Function1<BaseResultBean<ResultClaimTaskData>, Unit> {
    override fun invoke(it: BaseResultBean<ResultClaimTaskData>) {
        if (it.errorCode == 0) {
            dsl.data.value = true
        } else {
            error(it.errorMsg)
        }
    }
}
