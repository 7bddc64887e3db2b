/*
 * Sends the finished-repair payload to the service and reports success to observers by setting
 * true in the shared LiveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.response.ResponseFinishRepair
import com.torritia.tianding.model.bean.result.ResultClaimTaskData
import com.torritia.tianding.net.RepositoryDsl

internal class RepairFinishTaskDsl(
    private val about: RepositoryTaskAbout,
    private val repair: ResponseFinishRepair,
    private val data: MutableLiveData<Any?>
) : (RepositoryDsl<BaseResultBean<ResultClaimTaskData>>) -> Unit {

    override fun invoke(dsl: RepositoryDsl<BaseResultBean<ResultClaimTaskData>>) {
        dsl.onRequest { about.mService.repairFinishTask(repair) }
        dsl.onResponse {
            // Only errorCode 0 counts as success. Any other code makes error() throw an
            // IllegalStateException carrying the server message, and data keeps its previous
            // value.
            if (it.errorCode == 0) data.value = true
            else
                error(it.errorMsg.toString())
        }
    }
}
