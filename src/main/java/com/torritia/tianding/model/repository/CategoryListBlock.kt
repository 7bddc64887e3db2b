/*
 * Requests the category list for userId and stores the resulting ResultCategoryListData in mData
 * when errorCode is 0.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.business.inventory.bean.ResultCategoryListData

/**
 * 仓库货物分类列表
 */
@Suppress("UNCHECKED_CAST")
internal class CategoryListBlock(
    private val about: RepositoryUserAbout,
    private val userId: Long,
    private val mData: MutableLiveData<Any?>
) :
    Function1<RepositoryDsl<BaseResultBean<ResultCategoryListData>>, Unit> {

    override fun invoke(dsl: RepositoryDsl<BaseResultBean<ResultCategoryListData>>) {

        dsl.onRequest {
            about.mService.getCategoryList(userId)
        }

        dsl.onResponse {
            when (it.errorCode) {
                0 -> {
                    mData.value = it.data
                }
                else -> {
                    // There is no special 500 branch here, so every nonzero code, including 500,
                    // goes to error and mData keeps its previous value.
                    error(it.errorMsg)
                }
            }
        }
    }
}
