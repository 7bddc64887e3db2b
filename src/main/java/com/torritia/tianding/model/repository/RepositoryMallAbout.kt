/*
 * Wraps the mall's home, goods, voucher, cart, order and payment requests in apiDSL so that
 * callers get results through LiveData instead of return values. Most methods give apiDSL a
 * request step that calls mService and a response step that throws IllegalStateException when
 * errorCode is not 0, and otherwise writes the reply's data into a MutableLiveData owned by the
 * caller. The caller also passes the CoroutineScope and, in most methods, LiveData for loading
 * state and errors; what apiDSL does with them and with the thrown exception is decided inside
 * apiDSL. Three methods hand apiDSL a prebuilt object instead of an inline block.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseRepository
import com.torritia.tianding.base.BaseResultBean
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
 * Declares no fields of its own. Every result goes into LiveData passed in by the caller, so the
 * same repository can fill different screens' LiveData.
 */
class RepositoryMallAbout : BaseRepository() {
    /**
     * Block-bodied, unlike most methods below, so it can return the liveData it was given and a
     * caller can observe the return value directly; tag defaults to null.
     */
    fun loadIndexHomeData(
        tag: String? = null,
        liveData: MutableLiveData<ResultActivityMainData>,
        scope: CoroutineScope,
        loadingUnPeekLiveData: MutableLiveData<NetLoad>,
        exception: MutableLiveData<NetError>,
    ): LiveData<ResultActivityMainData> {
        // The type argument fixes the reply shape as BaseResultBean wrapping
        // ResultActivityMainData, which is what onResponse reads errorCode, errorMsg and data
        // from.
        apiDSL<BaseResultBean<ResultActivityMainData>>(tag, {
            // Takes no arguments, so each call asks for the same home index.
            onRequest {
                mService.getHomeIndex()
            }
            onResponse {
                // A non-zero errorCode counts as failure even if data is filled in. The throw
                // comes before the assignment, so liveData keeps its previous value on failure.
                if (it.errorCode != 0) {
                    // Calling toString() on the message means a null errorMsg becomes the text
                    // "null" instead of failing here.
                    throw IllegalStateException(it.errorMsg.toString())
                }
                // Assigning value uses LiveData.setValue, which LiveData only allows on the main
                // thread.
                liveData.value = it.data
            }
        }, scope, loadingUnPeekLiveData, exception)
        return liveData
    }

    /**
     * Like loadIndexHomeData, returns the same data object it filled, not a new LiveData.
     */
    fun loadChannelData(
        tag: String?,
        data: MutableLiveData<List<ChannelGroupedItemData>>,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ): LiveData<List<ChannelGroupedItemData>> {
        // LoadChannelDataDsl turns the category reply into the grouped list.
        apiDSL(tag, LoadChannelDataDsl(this, data), viewModelScope, loading, error)
        return data
    }


    /**
     * state (the keyword), sort, order and page are forwarded as given. Nothing here checks page
     * bounds or empty strings.
     */
    fun getCashVoucherData(
        loadingType: String?,
        mCashVoucherListLiveData: MutableLiveData<ResultCashVoucherList>,
        scope: CoroutineScope,
        state: String,
        sort: String,
        order: String,
        page: Int,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL<BaseResultBean<ResultCashVoucherList>>(loadingType, {
        // Arguments are passed by position, so their order must match
        // mService.getCashVoucherData's parameters.
        onRequest {
            mService.getCashVoucherData(state, sort, order, page)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            // The new ResultCashVoucherList replaces the old one. Pages are not merged here, so if
            // page 2 should follow page 1 on screen, the observer must append it.
            mCashVoucherListLiveData.value = it.data
        }
    }, scope, loading, error)


    /**
     * id may be null and is forwarded to mService.getGoodsList unchanged, together with the paging
     * and sort arguments.
     */
    fun getGoodsList(
        tag: String?,
        mLiveData: MutableLiveData<ResultGoodsList>,
        scope: CoroutineScope,
        id: Int?,
        key: String,
        sort: String,
        orderBy: String,
        page: Int,
        loadState: MutableLiveData<NetLoad>,
        errorState: MutableLiveData<NetError>,
    ) = apiDSL<BaseResultBean<ResultGoodsList>>(tag, {
        // id may be null, unlike getGoodsDetail where it is required.
        onRequest {
            // Positional call: id, key, sort, orderBy, page must stay in the order
            // mService.getGoodsList declares them.
            mService.getGoodsList(id, key, sort, orderBy, page)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            // As with vouchers, each page overwrites mLiveData and is not appended to earlier
            // results.
            mLiveData.value = it.data
        }
    }, scope, loadState, errorState)


    /**
     * Loads one item by a non-null id and publishes the whole ResultGoodsDetail into mLiveData.
     */
    fun getGoodsDetail(
        tag: String?,
        mLiveData: MutableLiveData<ResultGoodsDetail>,
        scope: CoroutineScope,
        id: Int,
        loadState: MutableLiveData<NetLoad>,
        errorState: MutableLiveData<NetError>,
    ) = apiDSL<BaseResultBean<ResultGoodsDetail>>(tag, {
        onRequest {
            mService.getGoodsDetail(id)
        }
        onResponse {
            // On a non-zero errorCode mLiveData keeps whatever detail it held before, which may be
            // another item's.
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            mLiveData.value = it.data
        }
    }, scope, loadState, errorState)


    /**
     * data receives true once the server accepts the change, not the state requested in param.
     */
    fun collectAbout(
        tag: String?,
        mCollectLiveData: MutableLiveData<Boolean>,
        mData: ResponseCollect,
        scope: CoroutineScope,
        loadState: MutableLiveData<NetLoad>,
        errorState: MutableLiveData<NetError>,
    ) = apiDSL(tag, CollectAboutBlock(this, mData, mCollectLiveData), scope, loadState, errorState)

    /**
     * Passes only tag and scope to apiDSL, so this call does not report to any caller-supplied
     * loading or error LiveData.
     */
    fun cartCount(
        tag: String?,
        mLiveData: MutableLiveData<Int>,
        scope: CoroutineScope,
    ) = apiDSL<BaseResultBean<Int>>(tag, {
        onRequest {
            mService.cartCount()
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            // The Int from the reply is published as is; nothing here checks it for zero or
            // negative values.
            mLiveData.value = it.data
        }
    }, scope)

    /**
     * Shares its ResponseAddCart body and Int result with fastAddCart, but calls mService.addCart
     * instead of mService.fastAddCart.
     */
    fun addCart(
        tag: String?,
        mLiveData: MutableLiveData<Int>,
        mData: ResponseAddCart,
        scope: CoroutineScope,
        loadState: MutableLiveData<NetLoad>,
        errorState: MutableLiveData<NetError>,
    ) = apiDSL<BaseResultBean<Int>>(tag, {
        onRequest {
            mService.addCart(mData)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            // The Int comes straight from the reply, so its meaning is set by the server, not
            // here.
            mLiveData.value = it.data
        }
    }, scope, loadState, errorState)


    /**
     * Fetches the full cart. cartChecked, updateCartNumber and deleteCart publish into a LiveData
     * of the same ResultCartData type.
     */
    fun cartData(
        tag: String?,
        data: MutableLiveData<ResultCartData>,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL<BaseResultBean<ResultCartData>>(tag, {
        onRequest {
            mService.cartDetail()
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }, viewModelScope, loading, error)

    /**
     * The reply is a whole ResultCartData, and it replaces data instead of patching only the
     * checked items.
     */
    fun cartChecked(
        tag: String?,
        data: MutableLiveData<ResultCartData>,
        param: ResponseCartChecked,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL<BaseResultBean<ResultCartData>>(tag, {
        onRequest {
            mService.cartChecked(param)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            // On success the cart shown to observers is the server's version after the change, not
            // a local edit.
            data.value = it.data
        }
    }, viewModelScope, loading, error)

    /**
     * Same shape as cartChecked, but the request goes through updateCartNumberRequest rather than
     * mService directly.
     */
    fun updateCartNumber(
        tag: String?,
        data: MutableLiveData<ResultCartData>,
        param: ResponseCartNumberUpdate,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL<BaseResultBean<ResultCartData>>(tag, {
        onRequest {
            // param is handed over unchanged; this method does not check the quantity it carries.
            updateCartNumberRequest(param)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }, viewModelScope, loading, error)

    /**
     * param maps a key to a list of ids, for example one key to [3, 7], and is sent as given; an
     * empty list is not filtered out here.
     */
    fun deleteCart(
        tag: String?,
        data: MutableLiveData<ResultCartData>,
        param: Map<String, List<Int>>,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL<BaseResultBean<ResultCartData>>(tag, {
        onRequest {
            mService.deleteCart(param)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            // As in the other cart edits, the returned ResultCartData replaces the previous cart
            // in data.
            data.value = it.data
        }
    }, viewModelScope, loading, error)

    /**
     * Same body type, error check and Int result as addCart; only the mService endpoint differs.
     */
    fun fastAddCart(
        tag: String?,
        mLiveData: MutableLiveData<Int>,
        mData: ResponseAddCart,
        scope: CoroutineScope,
        loadState: MutableLiveData<NetLoad>,
        errorState: MutableLiveData<NetError>,
    ) = apiDSL<BaseResultBean<Int>>(tag, {
        onRequest {
            mService.fastAddCart(mData)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            mLiveData.value = it.data
        }
    }, scope, loadState, errorState)


    /**
     * The map's values are Int? and null entries are passed through to mService.checkOut
     * unchanged.
     */
    fun checkOut(
        tag: String?,
        data: MutableLiveData<ResultCheckOutData>,
        param: Map<String, Int?>,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL<BaseResultBean<ResultCheckOutData>>(tag, {
        onRequest {
            mService.checkOut(param)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            // data receives the checkout reply only after the errorCode check passes.
            data.value = it.data
        }
    }, viewModelScope, loading, error)

    /**
     * On success data receives the orderId of the submitted order. On failure data keeps its
     * earlier value, so a stale Int from a previous order can remain.
     */
    fun submitOrder(
        tag: String?,
        data: MutableLiveData<Int>,
        param: ResponseSubmitOrder,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL(tag, submitOrder(param, data), viewModelScope, loading, error)


    /**
     * tag defaults to null like loadIndexHomeData, and the order id here is an Int, while
     * orderGoods takes Long ids.
     */
    fun orderDetail(
        tag: String? = null,
        liveData: MutableLiveData<ResultOrderDetailData>,
        id: Int,
        scope: CoroutineScope,
        loadingUnPeekLiveData: MutableLiveData<NetLoad>,
        exception: MutableLiveData<NetError>,
    ) = apiDSL<BaseResultBean<ResultOrderDetailData>>(tag, {
        onRequest {
            mService.orderDetail(id)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            liveData.value = it.data
        }
    }, scope, loadingUnPeekLiveData, exception)

    /**
     * Passes null for the loading LiveData, so this call reports only errors, never loading state,
     * to the caller's LiveData.
     */
    fun appPay(
        tag: String? = null,
        liveData: MutableLiveData<ResultAppPay>,
        data: Map<String, Int?>,
        scope: CoroutineScope,
        exception: MutableLiveData<NetError>,
    ) = apiDSL<BaseResultBean<ResultAppPay>>(tag, {
        onRequest {
            mService.appPay(data)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            // The ResultAppPay is published as returned; nothing here reads or checks its fields.
            liveData.value = it.data
        }
    }, scope, null, exception)

    /**
     * page and type go to mService.orderList by position; neither is range-checked here.
     */
    fun orderList(
        tag: String?,
        data: MutableLiveData<ResultOrderListData>,
        page: Int,
        type: Int,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL<BaseResultBean<ResultOrderListData>>(tag, {
        onRequest {
            mService.orderList(page, type)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            // Each page replaces the previous ResultOrderListData rather than adding to it.
            data.value = it.data
        }
    }, viewModelScope, loading, error)


    /**
     * cancelOrder, confirmOrder, deleteOrder and refundOrder all take a Map<String, Int?> body and
     * publish a String reply; only the mService call differs.
     */
    fun cancelOrder(
        tag: String? = null,
        liveData: MutableLiveData<String>,
        data: Map<String, Int?>,
        scope: CoroutineScope,
        loadingUnPeekLiveData: MutableLiveData<NetLoad>,
        exception: MutableLiveData<NetError>,
    ) = apiDSL<BaseResultBean<String>>(tag, {
        onRequest {
            mService.cancelOrder(data)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            // The String from the reply is published as is; observers see it only when errorCode
            // is 0.
            liveData.value = it.data
        }
    }, scope, loadingUnPeekLiveData, exception)

    /**
     * Same flow as cancelOrder with mService.confirmOrder as the request.
     */
    fun confirmOrder(
        tag: String? = null,
        liveData: MutableLiveData<String>,
        data: Map<String, Int?>,
        scope: CoroutineScope,
        loadingUnPeekLiveData: MutableLiveData<NetLoad>,
        exception: MutableLiveData<NetError>,
    ) = apiDSL<BaseResultBean<String>>(tag, {
        onRequest {
            mService.confirmOrder(data)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            liveData.value = it.data
        }
    }, scope, loadingUnPeekLiveData, exception)

    /**
     * Same flow as cancelOrder with mService.deleteOrder as the request.
     */
    fun deleteOrder(
        tag: String? = null,
        liveData: MutableLiveData<String>,
        data: Map<String, Int?>,
        scope: CoroutineScope,
        loadingUnPeekLiveData: MutableLiveData<NetLoad>,
        exception: MutableLiveData<NetError>,
    ) = apiDSL<BaseResultBean<String>>(tag, {
        onRequest {
            mService.deleteOrder(data)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            liveData.value = it.data
        }
    }, scope, loadingUnPeekLiveData, exception)

    /**
     * Same flow as cancelOrder with mService.refundOrder as the request.
     */
    fun refundOrder(
        tag: String? = null,
        liveData: MutableLiveData<String>,
        data: Map<String, Int?>,
        scope: CoroutineScope,
        loadingUnPeekLiveData: MutableLiveData<NetLoad>,
        exception: MutableLiveData<NetError>,
    ) = apiDSL<BaseResultBean<String>>(tag, {
        onRequest {
            mService.refundOrder(data)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            liveData.value = it.data
        }
    }, scope, loadingUnPeekLiveData, exception)

    /**
     * Identifies one item within one order by the pair of Long ids, orderId then goodsId.
     */
    fun orderGoods(
        tag: String?,
        data: MutableLiveData<BeanOrderGoods>,
        orderId: Long,
        goodsId: Long,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL<BaseResultBean<BeanOrderGoods>>(tag, {
        onRequest {
            // Positional: swapping orderId and goodsId would still compile because both are Long.
            mService.orderGoods(orderId, goodsId)
        }
        onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }, viewModelScope, loading, error)


    /**
     * Sends the ResponseComment body unchanged and publishes the server's String reply.
     */
    fun comment(
        tag: String?,
        data: MutableLiveData<String>,
        param: ResponseComment,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>,
    ) = apiDSL<BaseResultBean<String>>(tag, {
        onRequest {
            mService.comment(param)
        }
        onResponse {
            // A rejected comment leaves data unchanged, so observers see no new value on failure.
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }, viewModelScope, loading, error)

}
