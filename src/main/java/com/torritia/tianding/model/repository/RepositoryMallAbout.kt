package com.torritia.tianding.model.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseRepository
import com.torritia.tianding.model.bean.BeanOrderGoods
import com.torritia.tianding.model.bean.other.ChannelGroupedItemData
import com.torritia.tianding.model.bean.response.ResponseAddCart
import com.torritia.tianding.model.bean.response.ResponseCartChecked
import com.torritia.tianding.model.bean.response.ResponseCartNumberUpdate
import com.torritia.tianding.model.bean.response.ResponseCollect
import com.torritia.tianding.model.bean.response.ResponseComment
import com.torritia.tianding.model.bean.response.ResponseSubmitOrder
import com.torritia.tianding.model.bean.result.ResultActivityMainData
import com.torritia.tianding.model.bean.result.ResultAppPay
import com.torritia.tianding.model.bean.result.ResultCartData
import com.torritia.tianding.model.bean.result.ResultCashVoucherList
import com.torritia.tianding.model.bean.result.ResultCheckOutData
import com.torritia.tianding.model.bean.result.ResultGoodsDetail
import com.torritia.tianding.model.bean.result.ResultGoodsList
import com.torritia.tianding.model.bean.result.ResultOrderDetailData
import com.torritia.tianding.model.bean.result.ResultOrderListData
import com.torritia.tianding.net.NetError
import com.torritia.tianding.net.NetLoad

import kotlinx.coroutines.CoroutineScope

/**
 * Wraps each mall, cart and order request in apiDSL. Every response handler keeps one rule: a
 * nonzero errorCode throws IllegalStateException with errorMsg as its message, so the target
 * LiveData keeps its previous value. Only errorCode 0 writes data.
 */
class RepositoryMallAbout : BaseRepository() {
    fun loadIndexHomeData(
        tag: String?,
        data: MutableLiveData<ResultActivityMainData>,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ): LiveData<ResultActivityMainData> {
        // Unlike most methods here, this one discards apiDSL's result and returns the data holder
        // instead.
        apiDSL<ResultActivityMainData>(tag, {
            onRequest {
                mService.indexHomeData()
            }
            onResponse {
                if (it.errorCode != 0) {
                    // Throwing here skips the assignment below. If errorMsg is null, toString()
                    // yields the text "null" as the message.
                    throw IllegalStateException(it.errorMsg.toString())
                }
                // This assigns through setValue, which LiveData only permits on the main thread,
                // so this block must run there. A null data field is assigned as is, and observers
                // receive null.
                data.value = it.data
            }
        }, viewModelScope, loading, error)
        // Returned at once, before the request completes. It is the same object the caller passed
        // in, so observers see the result only when onResponse sets it later.
        return data
    }

    fun loadChannelData(
        tag: String?,
        data: MutableLiveData<List<ChannelGroupedItemData>>,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ): LiveData<List<ChannelGroupedItemData>> {
        apiDSL<List<ChannelGroupedItemData>>(tag, {
            onRequest {
                mService.channelData()
            }
            onResponse {
                if (it.errorCode != 0) {
                    throw IllegalStateException(it.errorMsg.toString())
                }
                data.value = it.data
            }
        }, viewModelScope, loading, error)
        return data
    }


    /**
     * keyword, sort, order and page are forwarded as given. Nothing here checks page bounds or
     * empty strings.
     */
    fun getCashVoucherData(
        tag: String?,
        data: MutableLiveData<ResultCashVoucherList>,
        viewModelScope: CoroutineScope,
        keyword: String,
        sort: String,
        order: String,
        page: Int,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL<ResultCashVoucherList>(tag, {
        onRequest {
            mService.cashVoucherList(keyword, sort, order, page)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }, viewModelScope, loading, error)


    /**
     * id may be null and is forwarded to mService.goodsList unchanged, together with the paging
     * and sort arguments.
     */
    fun getGoodsList(
        tag: String?,
        data: MutableLiveData<ResultGoodsList>,
        viewModelScope: CoroutineScope,
        id: Int?,
        keyword: String,
        sort: String,
        order: String,
        page: Int,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL<ResultGoodsList>(tag, {
        onRequest {
            mService.goodsList(id, keyword, sort, order, page)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }, viewModelScope, loading, error)


    fun getGoodsDetail(
        tag: String?,
        data: MutableLiveData<ResultGoodsDetail>,
        viewModelScope: CoroutineScope,
        id: Int,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL<ResultGoodsDetail>(tag, {
        onRequest {
            mService.goodsDetail(id)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }, viewModelScope, loading, error)


    /**
     * data receives the Boolean from the reply, not the state requested in param.
     */
    fun collectAbout(
        tag: String?,
        data: MutableLiveData<Boolean>,
        param: ResponseCollect,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL<Boolean>(tag, {
        onRequest {
            mService.collect(param)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }, viewModelScope, loading, error)

    /**
     * Called without loading or error holders, unlike the other requests in this class. Progress
     * and failures of this call are not reported through them.
     */
    fun cartCount(
        tag: String?,
        data: MutableLiveData<Int>,
        viewModelScope: CoroutineScope,
    ) = apiDSL<Int>(tag, {
        onRequest {
            mService.cartCount()
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }, viewModelScope)

    fun addCart(
        tag: String?,
        data: MutableLiveData<Int>,
        param: ResponseAddCart,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL<Int>(tag, {
        onRequest {
            mService.addCart(param)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }, viewModelScope, loading, error)


    fun cartData(
        tag: String?,
        data: MutableLiveData<ResultCartData>,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL<ResultCartData>(tag, {
        onRequest {
            mService.cartData()
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }, viewModelScope, loading, error)

    /**
     * cartChecked, updateCartNumber and deleteCart each replace data with a whole ResultCartData
     * from the reply. The cart after any of them is the server's version, not a local edit.
     */
    fun cartChecked(
        tag: String?,
        data: MutableLiveData<ResultCartData>,
        param: ResponseCartChecked,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL<ResultCartData>(tag, {
        onRequest {
            mService.cartChecked(param)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }, viewModelScope, loading, error)

    fun updateCartNumber(
        tag: String?,
        data: MutableLiveData<ResultCartData>,
        param: ResponseCartNumberUpdate,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL<ResultCartData>(tag, {
        onRequest {
            mService.updateCartNumber(param)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }, viewModelScope, loading, error)

    /**
     * Each key maps to a list of Int ids, forwarded unchanged. An empty list is sent as is.
     */
    fun deleteCart(
        tag: String?,
        data: MutableLiveData<ResultCartData>,
        param: Map<String, List<Int>>,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL<ResultCartData>(tag, {
        onRequest {
            mService.deleteCart(param)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }, viewModelScope, loading, error)

    /**
     * Takes the same ResponseAddCart as addCart but calls mService.fastAddCart. data receives the
     * Int from the reply.
     */
    fun fastAddCart(
        tag: String?,
        data: MutableLiveData<Int>,
        param: ResponseAddCart,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL<Int>(tag, {
        onRequest {
            mService.fastAddCart(param)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }, viewModelScope, loading, error)


    /**
     * Values in param are Int? and may be null. They reach mService.checkOut unchanged. The same
     * holds for appPay and the order actions below.
     */
    fun checkOut(
        tag: String?,
        data: MutableLiveData<ResultCheckOutData>,
        param: Map<String, Int?>,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL<ResultCheckOutData>(tag, {
        onRequest {
            mService.checkOut(param)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }, viewModelScope, loading, error)

    /**
     * On success data receives the Int returned for the submitted order. On failure data keeps its
     * earlier value, so a stale Int from a previous order can remain.
     */
    fun submitOrder(
        tag: String?,
        data: MutableLiveData<Int>,
        param: ResponseSubmitOrder,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL<Int>(tag, {
        onRequest {
            mService.submitOrder(param)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }, viewModelScope, loading, error)


    fun orderDetail(
        tag: String?,
        data: MutableLiveData<ResultOrderDetailData>,
        orderId: Int,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL<ResultOrderDetailData>(tag, {
        onRequest {
            mService.orderDetail(orderId)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }, viewModelScope, loading, error)

    /**
     * Passes null for loading, so this request gives no loading signal. The error holder is still
     * passed.
     */
    fun appPay(
        tag: String?,
        data: MutableLiveData<ResultAppPay>,
        param: Map<String, Int?>,
        viewModelScope: CoroutineScope,
        error: MutableLiveData<NetError>,
    ) = apiDSL<ResultAppPay>(tag, {
        onRequest {
            mService.appPay(param)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }, viewModelScope, null, error)

    fun orderList(
        tag: String?,
        data: MutableLiveData<ResultOrderListData>,
        page: Int,
        type: Int,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL<ResultOrderListData>(tag, {
        onRequest {
            mService.orderList(page, type)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }, viewModelScope, loading, error)


    /**
     * cancelOrder, confirmOrder, deleteOrder and refundOrder share one shape: a Map<String, Int?>
     * in and a String reply written to data.
     */
    fun cancelOrder(
        tag: String?,
        data: MutableLiveData<String>,
        param: Map<String, Int?>,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL<String>(tag, {
        onRequest {
            mService.cancelOrder(param)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }, viewModelScope, loading, error)

    fun confirmOrder(
        tag: String?,
        data: MutableLiveData<String>,
        param: Map<String, Int?>,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL<String>(tag, {
        onRequest {
            mService.confirmOrder(param)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }, viewModelScope, loading, error)

    fun deleteOrder(
        tag: String?,
        data: MutableLiveData<String>,
        param: Map<String, Int?>,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL<String>(tag, {
        onRequest {
            mService.deleteOrder(param)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }, viewModelScope, loading, error)

    fun refundOrder(
        tag: String?,
        data: MutableLiveData<String>,
        param: Map<String, Int?>,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL<String>(tag, {
        onRequest {
            mService.refundOrder(param)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }, viewModelScope, loading, error)

    /**
     * orderId and goodsId are Long here, but orderDetail takes an Int orderId. Passing an id from
     * here to orderDetail needs toInt(), which wraps values above Int.MAX_VALUE.
     */
    fun orderGoods(
        tag: String?,
        data: MutableLiveData<BeanOrderGoods>,
        orderId: Long,
        goodsId: Long,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL<BeanOrderGoods>(tag, {
        onRequest {
            mService.orderGoods(orderId, goodsId)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }, viewModelScope, loading, error)


    fun comment(
        tag: String?,
        data: MutableLiveData<String>,
        param: ResponseComment,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL<String>(tag, {
        onRequest {
            mService.comment(param)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }, viewModelScope, loading, error)

}
