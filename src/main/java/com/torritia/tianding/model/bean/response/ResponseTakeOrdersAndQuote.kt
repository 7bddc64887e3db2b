package com.torritia.tianding.model.bean.response

//抢单和维修报价
data class ResponseTakeOrdersAndQuote(
    var mTaskInfo:ResponseClaimTask,//抢单
    var mSheetData: ResponseRepairSheet//提交报修单
)
