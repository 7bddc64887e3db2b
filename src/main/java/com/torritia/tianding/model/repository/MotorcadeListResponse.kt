/*
 * Response handler for the motorcade list call that checks the result code before publishing.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.ResultMotorcadeList

    class MotorcadeListResponse(private val dsl: MotorcadeListDsl):
        (BaseResultBean<ResultMotorcadeList>) -> Unit {
        override fun invoke(it: BaseResultBean<ResultMotorcadeList>) {
            // Code 0 assigns data into the LiveData, on the main thread only; any other code
            // throws IllegalStateException built from errorMsg, leaving the value unchanged.
            if(it.errorCode == 0){
                dsl.data.value = it.data
            }else{
                throw IllegalStateException(it.errorMsg.toString())
            }
        }
    }
