/*
 * Combines the results of getUserInfo and attestInfo into one BeanUserAbout, throwing
 * IllegalStateException with the errorMsg of whichever call returns a nonzero errorCode.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.model.bean.BeanUserAbout

class GetUserInfoRequest(private val dsl: GetUserInfoDsl) {
    suspend operator fun invoke(): BeanUserAbout {
        val bean = dsl.repository.mService.getUserInfo()
        if (bean.errorCode == 0) {
            // Runs only after getUserInfo returns errorCode 0.
            val b1 = dsl.repository.mService.attestInfo()
            if (b1.errorCode == 0) {
                return BeanUserAbout(bean.data, b1.data)
            } else {
                error(b1.errorMsg)
            }
        } else {
            error(bean.errorMsg)
        }
    }
}
