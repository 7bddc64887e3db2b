/*
 * Submits a repair sheet through the service. When the server accepts it, the code sets true in
 * the shared LiveData so observers can react.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.response.ResponseRepairSheet
import com.torritia.tianding.model.bean.result.ResultClaimTaskData
import com.torritia.tianding.net.RepositoryDsl

internal class RepairSheetDsl(
    private val about: RepositoryTaskAbout,
    private val sheet: ResponseRepairSheet,
    private val data: MutableLiveData<Any?>
) : (RepositoryDsl<BaseResultBean<ResultClaimTaskData>>) -> Unit {

    override fun invoke(dsl: RepositoryDsl<BaseResultBean<ResultClaimTaskData>>) {
        dsl.onRequest { about.mService.repairSheet(sheet) }
        dsl.onResponse {
            // A nonzero errorCode throws from error() with the server message. The LiveData is
            // left untouched in that case, so no false is ever posted on failure.
            if (it.errorCode == 0) data.value = true
            else
                error(it.errorMsg.toString())
        }
    }
}
