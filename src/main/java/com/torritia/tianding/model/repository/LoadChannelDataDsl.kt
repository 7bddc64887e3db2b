/*
 * Fetches goods channels and flattens them into one list for a grouped view. Each category adds a
 * header row followed by its entries that have an icon. The list is published only when it is not
 * empty.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.model.bean.other.ChannelGroupedItemData
import com.torritia.tianding.net.RepositoryDsl

class LoadChannelDataDsl(
    private val about: RepositoryMallAbout,
    private val data: MutableLiveData<List<ChannelGroupedItemData>>,
) : (RepositoryDsl<List<ChannelGroupedItemData>>) -> Unit {
    override fun invoke(dsl: RepositoryDsl<List<ChannelGroupedItemData>>) {
        dsl.onRequest {
            val bean = about.mService.getGoodsChannel()
            val list = mutableListOf<ChannelGroupedItemData>()
            if (bean.errorCode == 0) {
                if (bean.data.categoryList.isNotEmpty()) {
                    for (i in bean.data.categoryList) {
                        list.add(ChannelGroupedItemData(true, i.name))
                        // Entries are looked up by the category id turned into a string key, so a
                        // missing key leaves the header with no items after it.
                        val more = bean.data.allList["${i.id}"]
                        more?.forEach { beanItem ->
                            if (!beanItem.iconUrl.isNullOrEmpty()) {
                                list += ChannelGroupedItemData(
                                    ChannelGroupedItemData.ChannelItemInfo(
                                        i.desc!!,
                                        i.name!!,
                                        beanItem.iconUrl!!,
                                        beanItem.name!!,
                                        beanItem.id!!
                                    )
                                )
                            }
                        }
                    }
                }
                // An empty categoryList still returns an empty list, which onResponse ignores, so
                // the LiveData keeps its earlier value.
                return@onRequest list
            } else {
                // A non-zero errorCode throws IllegalStateException carrying the server message.
                error(bean.errorMsg)
            }
        }
        dsl.onResponse {
            if (it.isNotEmpty()) {
                data.value = it
            }
        }
    }
}
