/*
 * Turns each task request block into a suspend call. A member makes a new MutableLiveData and
 * passes it to loadInto, which builds the block's RepositoryDsl, awaits the request, runs the
 * response step on the main thread, and returns whatever the block then put in the holder. The
 * holder lives only for that call and nothing observes it, so it acts as a one-shot result slot. A
 * member whose block sets nothing returns null.
 */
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
import com.torritia.tianding.view.activity.maintenanceRecord.BeanMaintenanceRecord

/**
 * RepositoryTaskAbout's `api`: each member runs the request block written for it (the *Dsl and
 * *Block classes beside this file, or RepositoryTaskAbout's own `request` blocks) and returns the
 * value that block publishes, so apiDSL's onResponse gets the payload. A block's failure (a
 * non-zero errorCode) throws out of the member and reaches apiDSL's onError.
 */
internal class RepositoryTaskAboutApi(private val about: RepositoryTaskAbout) {

    /**
     * The return type is Boolean? even though the holder is Boolean, because loadInto returns the
     * holder's value, which stays null until the block sets it.
     */
    suspend fun createTask(param: ResponseCreateTask) =
        MutableLiveData<Boolean>().loadInto { CreateTaskDsl(about, param, it) }

    /**
     * Each call builds its own holder, so overlapping page loads never read each other's results.
     */
    suspend fun getReceiveTaskData(id: String, page: Int) =
        MutableLiveData<ResultTasksListData<BeanTaskAbout>?>().loadInto { ReceiveTaskDataBlock(about, id, page, it) }

    /**
     * Unlike the neighbouring list members, this one takes no page.
     */
    suspend fun getDispatchTaskData(id: String) =
        MutableLiveData<ResultTasksListData<BeanTaskAbout>?>().loadInto { DispatchTaskDataDsl(about, id, it) }

    /**
     * Here the block comes from RepositoryTaskAbout.getWaitTaskData, which receives the holder as
     * its last argument.
     */
    suspend fun getWaitTaskData(id: String, page: Int) =
        MutableLiveData<ResultTasksListData<BeanTaskAbout>>().loadInto { about.getWaitTaskData(id, page, it) }

    suspend fun getHistoryTaskData(id: String, page: Int) =
        MutableLiveData<ResultTasksListData<BeanTaskAbout>?>().loadInto { HistoryTaskDataDsl(about, id, page, it) }

    suspend fun takeOrdersAndQuote(param: ResponseTakeOrdersAndQuote) =
        MutableLiveData<Boolean>().loadInto { TakeOrdersAndQuoteDsl(about, param, it) }

    suspend fun claimTask(param: ResponseClaimTask) =
        MutableLiveData<ResultClaimTaskData>().loadInto { ClaimTaskBlock(about, param, it) }

    /**
     * The holder is typed Any? and the result is cast. A null value casts to null, but a value
     * that is not a Boolean throws ClassCastException here, after the request has already run.
     */
    suspend fun repairSheet(param: ResponseRepairSheet) =
        MutableLiveData<Any?>().loadInto { RepairSheetDsl(about, param, it) } as Boolean?

    suspend fun finishTask(param: ResponseConfirmQuotationTask) =
        MutableLiveData<Boolean>().loadInto { FinishTaskDsl(about, param, it) }

    /**
     * Same Any? holder and cast as repairSheet.
     */
    suspend fun repairFinishTask(param: ResponseFinishRepair) =
        MutableLiveData<Any?>().loadInto { RepairFinishTaskDsl(about, param, it) } as Boolean?

    suspend fun finishProcess(param: ResponseFinishTask) =
        MutableLiveData<Boolean>().loadInto { FinishProcessDsl(about, param, it) }

    suspend fun taskPay(id: String) =
        MutableLiveData<ResultAppPay?>().loadInto { TaskPayDsl(about, id, it) }

    suspend fun taskDetail(id: String) =
        MutableLiveData<ResultTaskDetailData?>().loadInto { TaskDetailDsl(about, id, it) }

    /**
     * Takes the same ResponseClaimTask as claimTask but publishes only a Boolean.
     */
    suspend fun cancelTask(param: ResponseClaimTask) =
        MutableLiveData<Boolean>().loadInto { CancelTaskBlock(about, param, it) }

    /**
     * param is a bare String handed to StartRepairDsl; the result is cast from Any? as in
     * repairSheet.
     */
    suspend fun startRepair(param: String) =
        MutableLiveData<Any?>().loadInto { StartRepairDsl(about, param, it) } as Boolean?

    /**
     * The allowance balance (balanceValue) of the user.
     */
    suspend fun getQuotaData(param: Long) =
        MutableLiveData<Any?>().loadInto { QuotaDataBlock(about, param, it) } as Int?

    suspend fun overdraftPay(arrearsId: String, toNikeId: Long) =
        MutableLiveData<String>().loadInto { about.overdraftPay(arrearsId, toNikeId, it) }

    suspend fun creditPay(userId: Long, param: BeanCreditOrderInfo) =
        MutableLiveData<Boolean>().loadInto { CreditPayDsl(about, userId, param, it) }

    /**
     * avatar may be null and is passed through; the result is the String the block publishes, or
     * null.
     */
    suspend fun getQRCode(userId: Long, avatar: String?, orderNo: String, type: Int) =
        MutableLiveData<String?>().loadInto { QrCodeBlock(about, userId, avatar, orderNo, type, it) }

    /**
     * The result is nullable although the holder is String, for the same reason as createTask.
     */
    suspend fun createOverdraft(param: ResponseCreateOverdraft) =
        MutableLiveData<String>().loadInto { CreateOverdraftBlock(about, param, it) }

    /**
     * The id of the created repair order, as text.
     */
    suspend fun createRepair(param: ResponseCreateRepair) =
        MutableLiveData<String>().loadInto { CreateRepairBlock(about, param, it) }

    /**
     * Cast from Any? to String?, so a published value of another type throws ClassCastException
     * here.
     */
    suspend fun successUpdateGo(arrearsId: String) =
        MutableLiveData<Any?>().loadInto { SuccessUpdateGoDsl(about, arrearsId, it) } as String?

    suspend fun deleteArrearsById(id: Long) =
        MutableLiveData<String>().loadInto { DeleteArrearsDsl(about, id, it) }

    /**
     * Returns the overdraft as a ResponseCreateOverdraft, the same type createOverdraft sends.
     */
    suspend fun getOverdraftData(id: Long) =
        MutableLiveData<ResponseCreateOverdraft?>().loadInto { OverdraftDataDsl(about, id, it) }

    /**
     * Same shape as getOverdraftListForToNikeId below; only the block differs.
     */
    suspend fun getOverdraftListForNikeId(userId: Long) =
        MutableLiveData<ResultOverdraftList?>().loadInto { OverdraftListForNikeIdBlock(about, userId, it) }

    suspend fun getOverdraftListForToNikeId(userId: Long) =
        MutableLiveData<ResultOverdraftList?>().loadInto { OverdraftListForToNikeIdBlock(about, userId, it) }

    /**
     * The nullable filters and page go to RepositoryTaskAbout.getRepairList as given.
     */
    suspend fun getRepairList(userId: Long, companyId: String?, driverId: String?, startTime: String?, endTime: String?, page: Int) =
        MutableLiveData<ResultRepairList>().loadInto {
            about.getRepairList(userId, companyId, driverId, startTime, endTime, page, it)
        }

    /**
     * Built by a RepositoryTaskAbout method, like getWaitTaskData and getRepairList.
     */
    suspend fun getRepairData(orderId: String) =
        MutableLiveData<ResultRepairDetail>().loadInto { about.getRepairData(orderId, it) }

    /**
     * userId is a String here, where the other members take Long; the result is cast from Any? to
     * ResultAppPay?.
     */
    suspend fun repairPay(userId: String, id: Int, deduct: Int) =
        MutableLiveData<Any?>().loadInto { RepairPayDsl(about, userId, id, deduct, it) } as ResultAppPay?

    suspend fun ureaPay(price: String, equipmentNum: String) =
        MutableLiveData<ResultAppPay>().loadInto { UreaPayBlock(about, price, equipmentNum, it) }

    suspend fun addAgent(name: String, phone: String) =
        MutableLiveData<Boolean>().loadInto { AddAgentBlock(about, name, phone, it) }

    /**
     * Returns null both when the block sets nothing and when it sets null, so callers cannot tell
     * the two apart.
     */
    suspend fun uploadMaintenanceRecord(param: BeanMaintenanceRecord) =
        MutableLiveData<String?>().loadInto { UploadMaintenanceRecordDsl(about, param, it) }
}
