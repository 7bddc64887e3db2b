/*
 * One row of a grouped channel list, built either from a header flag and text or from a channel
 * item.
 */
package com.torritia.tianding.model.bean.other

import com.kunminx.linkage.bean.BaseGroupedItem

class ChannelGroupedItemData : BaseGroupedItem<ChannelGroupedItemData.ChannelItemInfo> {
    /**
     * Title and group are passed on to the base item info; image, name and id are extra fields.
     */
    data class ChannelItemInfo(
        val mTitle: String,
        val mGroup: String,
        val mImage: String,
        val mName: String,
        val mId: Int
    ) : BaseGroupedItem.ItemInfo(mTitle, mGroup)

    constructor(isHeader: Boolean, header: String?) : super(isHeader, header)
    constructor(item: ChannelItemInfo) : super(item)

}
