package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.model.bean.BeanCreditOrderInfo
import com.torritia.tianding.model.bean.BeanTaskAbout
import com.torritia.tianding.model.bean.response.ResponseClaimTask
import com.torritia.tianding.model.bean.response.ResponseConfirmQuotationTask
import com.torritia.tianding.model.bean.response.ResponseCreateOverdraft
import com.torritia.tianding.model.bean.response.ResponseCreateRepair
import com.torritia.tianding.model.bean.response.ResponseCreateTask
import com.torritia.tianding.model.bean.response.ResponseFinishRepair
import com.torritia.tianding.model.bean.response.ResponseFinishTask
import com.torritia.tianding.model.bean.response.ResponseRepairSheet
import com.torritia.tianding.model.bean.response.ResponseTakeOrdersAndQuote
import com.torritia.tianding.model.bean.result.ResultAppPay
import com.torritia.tianding.model.bean.result.ResultClaimTaskData
import com.torritia.tianding.model.bean.result.ResultOverdraftList
import com.torritia.tianding.model.bean.result.ResultRepairDetail
import com.torritia.tianding.model.bean.result.ResultRepairList
import com.torritia.tianding.model.bean.result.ResultTaskDetailData
import com.torritia.tianding.model.bean.result.ResultTasksListData
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.maintenanceRecord.BeanMaintenanceRecord

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * RepositoryTaskAbout's `api`: each member runs the request block written for it (the *Dsl and
 * *Block classes beside this file, or RepositoryTaskAbout's own `request` blocks) and returns the
 * value that block publishes, so apiDSL's onResponse gets the payload. A block's failure (a
 * non-zero errorCode) throws out of the member and reaches apiDSL's onError.
 */
internal class RepositoryTaskAboutApi(private val about: RepositoryTaskAbout) {

    /**
     * Runs the request on the caller's dispatcher and the block's response on the main thread,
     * where it may set this holder, then returns the holder's value.
     */
    private suspend fun <L, B> MutableLiveData<L>.load(block: (MutableLiveData<L>) -> (RepositoryDsl<B>) -> Unit): L? {
        val dsl = RepositoryDsl<B>().also(block(this))
        val bean = dsl.request()
        withContext(Dispatchers.Main) { dsl.onResponse?.invoke(bean) }
        return value
    }

    suspend fun createTask(param: ResponseCreateTask) =
        MutableLiveData<Boolean>().load { CreateTaskDsl(about, param, it) }

    suspend fun getReceiveTaskData(id: String, page: Int) =
        MutableLiveData<ResultTasksListData<BeanTaskAbout>?>().load { ReceiveTaskDataBlock(about, id, page, it) }

    suspend fun getDispatchTaskData(id: String) =
        MutableLiveData<ResultTasksListData<BeanTaskAbout>?>().load { DispatchTaskDataDsl(about, id, it) }

    suspend fun getWaitTaskData(id: String, page: Int) =
        MutableLiveData<ResultTasksListData<BeanTaskAbout>>().load { about.getWaitTaskData(id, page, it) }

    suspend fun getHistoryTaskData(id: String, page: Int) =
        MutableLiveData<ResultTasksListData<BeanTaskAbout>?>().load { HistoryTaskDataDsl(about, id, page, it) }

    suspend fun takeOrdersAndQuote(param: ResponseTakeOrdersAndQuote) =
        MutableLiveData<Boolean>().load { TakeOrdersAndQuoteDsl(about, param, it) }

    suspend fun claimTask(param: ResponseClaimTask) =
        MutableLiveData<ResultClaimTaskData>().load { ClaimTaskBlock(about, param, it) }

    suspend fun repairSheet(param: ResponseRepairSheet) =
        MutableLiveData<Any?>().load { RepairSheetDsl(about, param, it) } as Boolean?

    suspend fun finishTask(param: ResponseConfirmQuotationTask) =
        MutableLiveData<Boolean>().load { FinishTaskDsl(about, param, it) }

    suspend fun repairFinishTask(param: ResponseFinishRepair) =
        MutableLiveData<Any?>().load { RepairFinishTaskDsl(about, param, it) } as Boolean?

    suspend fun finishProcess(param: ResponseFinishTask) =
        MutableLiveData<Boolean>().load { FinishProcessDsl(about, param, it) }

    suspend fun taskPay(id: String) =
        MutableLiveData<ResultAppPay?>().load { TaskPayDsl(about, id, it) }

    suspend fun taskDetail(id: String) =
        MutableLiveData<ResultTaskDetailData?>().load { TaskDetailDsl(about, id, it) }

    suspend fun cancelTask(param: ResponseClaimTask) =
        MutableLiveData<Boolean>().load { CancelTaskBlock(about, param, it) }

    suspend fun startRepair(param: String) =
        MutableLiveData<Any?>().load { StartRepairDsl(about, param, it) } as Boolean?

    /**
     * The allowance balance (balanceValue) of the user.
     */
    suspend fun getQuotaData(param: Long) =
        MutableLiveData<Any?>().load { QuotaDataBlock(about, param, it) } as Int?

    suspend fun overdraftPay(arrearsId: String, toNikeId: Long) =
        MutableLiveData<String>().load { about.overdraftPay(arrearsId, toNikeId, it) }

    suspend fun creditPay(userId: Long, param: BeanCreditOrderInfo) =
        MutableLiveData<Boolean>().load { CreditPayDsl(about, userId, param, it) }

    suspend fun getQRCode(userId: Long, avatar: String?, orderNo: String, type: Int) =
        MutableLiveData<String?>().load { QrCodeBlock(about, userId, avatar, orderNo, type, it) }

    suspend fun createOverdraft(param: ResponseCreateOverdraft) =
        MutableLiveData<String>().load { CreateOverdraftBlock(about, param, it) }

    /**
     * The id of the created repair order, as text.
     */
    suspend fun createRepair(param: ResponseCreateRepair) =
        MutableLiveData<String>().load { CreateRepairBlock(about, param, it) }

    suspend fun successUpdateGo(arrearsId: String) =
        MutableLiveData<Any?>().load { SuccessUpdateGoDsl(about, arrearsId, it) } as String?

    suspend fun deleteArrearsById(id: Long) =
        MutableLiveData<String>().load { DeleteArrearsDsl(about, id, it) }

    suspend fun getOverdraftData(id: Long) =
        MutableLiveData<ResponseCreateOverdraft?>().load { OverdraftDataDsl(about, id, it) }

    suspend fun getOverdraftListForNikeId(userId: Long) =
        MutableLiveData<ResultOverdraftList?>().load { OverdraftListForNikeIdBlock(about, userId, it) }

    suspend fun getOverdraftListForToNikeId(userId: Long) =
        MutableLiveData<ResultOverdraftList?>().load { OverdraftListForToNikeIdBlock(about, userId, it) }

    suspend fun getRepairList(userId: Long, companyId: String?, driverId: String?, startTime: String?, endTime: String?, page: Int) =
        MutableLiveData<ResultRepairList>().load {
            about.getRepairList(userId, companyId, driverId, startTime, endTime, page, it)
        }

    suspend fun getRepairData(orderId: String) =
        MutableLiveData<ResultRepairDetail>().load { about.getRepairData(orderId, it) }

    suspend fun repairPay(userId: String, id: Int, deduct: Int) =
        MutableLiveData<Any?>().load { RepairPayDsl(about, userId, id, deduct, it) } as ResultAppPay?

    suspend fun ureaPay(price: String, equipmentNum: String) =
        MutableLiveData<ResultAppPay>().load { UreaPayBlock(about, price, equipmentNum, it) }

    suspend fun addAgent(name: String, phone: String) =
        MutableLiveData<Boolean>().load { AddAgentBlock(about, name, phone, it) }

    suspend fun uploadMaintenanceRecord(param: BeanMaintenanceRecord) =
        MutableLiveData<String?>().load { UploadMaintenanceRecordDsl(about, param, it) }
}
