/*
 * Fetches the category list for a user through a RepositoryDsl. The onRequest block calls
 * findPartsSslType with userId alone, and the onResponse block publishes the data to mData once
 * the errorCode check passes.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.business.inventory.bean.ResultCategoryListData

class FindPartsSslTypeDsl(
    private val about: RepositoryUserAbout,
    // ------------------------- 参数
    private val userId: Long,
    // ------------------------- LiveData
    private val mData: MutableLiveData<ResultCategoryListData>,
) : Function1<RepositoryDsl<BaseResultBean<ResultCategoryListData>>, Unit> {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<ResultCategoryListData>>) {
        dsl.onRequest {
            about
                .mService
                .findPartsSslType(userId)
        }
        dsl.onResponse {
            // A nonzero errorCode raises IllegalStateException with errorMsg, leaving mData
            // untouched.
            if (it.errorCode != 0) {
                throw error(it.errorMsg)
            }
            mData.value = it.data
        }
    }
}
