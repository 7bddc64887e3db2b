/*
 * Response handler for the lottery data call that moves a successful payload into the shared
 * LiveData.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.view.activity.lottery.bean.ResultBeanOffer

class LotteryDataResponse (private val dsl: LotteryDataDsl) :
        (BaseResultBean<ResultBeanOffer>) -> Unit {
        override fun invoke(it: BaseResultBean<ResultBeanOffer>) {
            // Code 0 sets data.value synchronously, which LiveData permits only on the main
            // thread; any other code throws IllegalStateException with errorMsg.
            if(it.errorCode == 0){
                dsl.data.value = it.data
            }else{
                throw IllegalStateException(it.errorMsg.toString())
            }
        }
    }
