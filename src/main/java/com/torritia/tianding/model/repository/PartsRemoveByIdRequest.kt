/*
 * Asks the service to remove the parts record with this id, returning the result without checking
 * errorCode.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean

class PartsRemoveByIdRequest (private val repository: RepositoryUserAbout, val id: Int) {
    suspend operator fun invoke(): BaseResultBean<String> {
        return repository.mService.partsRecordRemoveById(id)
    }

}
