/*
 * Wraps a paged parts-record query as a suspend function value. invoke passes the nine captured
 * arguments to the service in constructor order and returns the raw result, with no errorCode
 * check and no LiveData.
 */
package com.torritia.tianding.model.repository

//分页查询耗材记录（按单位、驾驶员、状态和时间段筛选）
internal class FindPartsRecordExtendOrderByJiaMaxParamentPageRequest(
    private val about: RepositoryUserAbout, private val userId: Long,
    private val nikeId: Long, private val page: Int,
    private val unitId: Int?, private val jiashiyuanId: Int,
    private val tbPartsRecordState: Int, private val type: Int,
    private val startTimeString: String, private val endTimeString: String
) : suspend () -> Any? {
    override suspend fun invoke() = about.mService.findPartsRecordExtendOrderByJiaMaxParamentPage(
        userId, nikeId, page, unitId, jiashiyuanId, tbPartsRecordState, type, startTimeString, endTimeString
    )
}
