/*
 * Response handler for the getLogistrcsQR call that publishes a successful result or fails loudly.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean

class LogistrcsQRResponse (private val dsl: LogistrcsQRDsl):
        (BaseResultBean<String>) -> Unit {
        override fun invoke(it: BaseResultBean<String>) {
            // Only errorCode 0 counts as success; any other code throws with errorMsg, and the
            // LiveData keeps its previous value.
            if (it.errorCode == 0) {
                dsl.data.value = it.data
            } else
                throw IllegalStateException(it.errorMsg.toString())
        }
    }
