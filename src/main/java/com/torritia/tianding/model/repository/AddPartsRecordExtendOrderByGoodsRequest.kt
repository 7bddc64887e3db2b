/*
 * Posts the inventory info to the service's addPartsRecordExtendOrderByGoods call and returns the
 * BaseResultBean as is, leaving errorCode checks to the response handler.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.view.activity.business.inventory.bean.BeanInventoryInfo

class AddPartsRecordExtendOrderByGoodsRequest(private val repository: RepositoryUserAbout, val info: BeanInventoryInfo) {
    suspend operator fun invoke(): BaseResultBean<String> {
        return repository.mService.addPartsRecordExtendOrderByGoods(info)
    }
}
