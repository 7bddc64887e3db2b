/*
 * Declares the HTTP API this app calls, as one Retrofit interface of suspend functions, each
 * returning a BaseResultBean that wraps a typed payload. Request data goes out in four ways: JSON
 * bodies from bean or Map objects (@Body), query strings (@Query/@QueryMap), form fields
 * (@Field/@FieldMap, which need @FormUrlEncoded), and a path segment (@Path). Relative paths begin
 * with "/", so Retrofit resolves them from the host root of the base URL. uploadImage gives a full
 * URL, which replaces the base URL for that call. @JvmSuppressWildcards keeps Map value types free
 * of wildcards, because Retrofit cannot convert wildcard types.
 */
package com.torritia.tianding.model.service

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.BatchCredit
import com.torritia.tianding.model.bean.BeanAddress
import com.torritia.tianding.model.bean.BeanAttest
import com.torritia.tianding.model.bean.BeanIntegralRecord
import com.torritia.tianding.model.bean.BeanInventoryData
import com.torritia.tianding.model.bean.BeanOrderGoods
import com.torritia.tianding.model.bean.BeanTaskAbout
import com.torritia.tianding.model.bean.BeanUserInfo
import com.torritia.tianding.model.bean.ResultMotorcadeList
import com.torritia.tianding.model.bean.response.ResponseAccountLogin
import com.torritia.tianding.model.bean.response.ResponseAddCart
import com.torritia.tianding.model.bean.response.ResponseAddCredit
import com.torritia.tianding.model.bean.response.ResponseCartChecked
import com.torritia.tianding.model.bean.response.ResponseCartNumberUpdate
import com.torritia.tianding.model.bean.response.ResponseChangePassword
import com.torritia.tianding.model.bean.response.ResponseClaimTask
import com.torritia.tianding.model.bean.response.ResponseCollect
import com.torritia.tianding.model.bean.response.ResponseComment
import com.torritia.tianding.model.bean.response.ResponseConfirmQuotationTask
import com.torritia.tianding.model.bean.response.ResponseCreateOverdraft
import com.torritia.tianding.model.bean.response.ResponseCreateRepair
import com.torritia.tianding.model.bean.response.ResponseCreateTask
import com.torritia.tianding.model.bean.response.ResponseDriverBind
import com.torritia.tianding.model.bean.response.ResponseFinishRepair
import com.torritia.tianding.model.bean.response.ResponseFinishTask
import com.torritia.tianding.model.bean.response.ResponseRepairSheet
import com.torritia.tianding.model.bean.response.ResponseSaveRepairInfo
import com.torritia.tianding.model.bean.response.ResponseSubmitOrder
import com.torritia.tianding.model.bean.response.ResponseWeiLogin
import com.torritia.tianding.model.bean.result.ResultActivityMainData
import com.torritia.tianding.model.bean.result.ResultActivityReconciliationData
import com.torritia.tianding.model.bean.result.ResultAddressListData
import com.torritia.tianding.model.bean.result.ResultAppPay
import com.torritia.tianding.model.bean.result.ResultBalanceData
import com.torritia.tianding.model.bean.result.ResultBalanceLog
import com.torritia.tianding.model.bean.result.ResultCartData
import com.torritia.tianding.model.bean.result.ResultCashVoucherList
import com.torritia.tianding.model.bean.result.ResultCheckOutData
import com.torritia.tianding.model.bean.result.ResultClaimTaskData
import com.torritia.tianding.model.bean.result.ResultCollectData
import com.torritia.tianding.model.bean.result.ResultCreateRepairData
import com.torritia.tianding.model.bean.result.ResultGoodsChannel
import com.torritia.tianding.model.bean.result.ResultGoodsDetail
import com.torritia.tianding.model.bean.result.ResultGoodsList
import com.torritia.tianding.model.bean.result.ResultInventoryList
import com.torritia.tianding.model.bean.result.ResultLoginData
import com.torritia.tianding.model.bean.result.ResultMyClient
import com.torritia.tianding.model.bean.result.ResultOrderDetailData
import com.torritia.tianding.model.bean.result.ResultOrderListData
import com.torritia.tianding.model.bean.result.ResultOverdraftList
import com.torritia.tianding.model.bean.result.ResultQuotaList
import com.torritia.tianding.model.bean.result.ResultRepairDetail
import com.torritia.tianding.model.bean.result.ResultRepairInfo
import com.torritia.tianding.model.bean.result.ResultRepairList
import com.torritia.tianding.model.bean.result.ResultRepairShopListData
import com.torritia.tianding.model.bean.result.ResultRepairTypeData
import com.torritia.tianding.model.bean.result.ResultStreamCompanyList
import com.torritia.tianding.model.bean.result.ResultTaskDetailData
import com.torritia.tianding.model.bean.result.ResultTasksListData
import com.torritia.tianding.model.bean.result.ResultUploadImageData
import com.torritia.tianding.model.bean.result.ResultWalletInfoData
import com.torritia.tianding.model.bean.result.ResultWithdrawLogData
import com.torritia.tianding.view.activity.business.inventory.bean.BeanEditArrearsStatus
import com.torritia.tianding.view.activity.business.inventory.bean.BeanIdName
import com.torritia.tianding.view.activity.business.inventory.bean.BeanInventoryInfo
import com.torritia.tianding.view.activity.business.inventory.bean.BeanSupplierClientele
import com.torritia.tianding.view.activity.business.inventory.bean.DriverConsumeInfo
import com.torritia.tianding.view.activity.business.inventory.bean.ResultBeanInventory
import com.torritia.tianding.view.activity.business.inventory.bean.ResultCategoryListData
import com.torritia.tianding.view.activity.business.inventory.bean.ResultSupplierList
import com.torritia.tianding.view.activity.lottery.bean.ResultBeanOffer
import com.torritia.tianding.view.activity.maintenanceRecord.BeanMaintenanceRecord

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Path prefix; the auth URL compared in HttpHandle also contains it.
 */
const val BaseUrl = "/test"

interface NetService {

    //用户信息
    @GET("/test/wx/auth/info")
    suspend fun getUserInfo(): BaseResultBean<BeanUserInfo>

    //首页
    @GET("/test/wx/home/index")
    suspend fun getHomeIndex(): BaseResultBean<ResultActivityMainData>

    //微信登录
    @POST("/test/wx/auth/login_by_weixin")
    suspend fun weiLogin(@Body data: ResponseWeiLogin): BaseResultBean<ResultLoginData>

    //登录绑定手机号
    @POST("/test/wx/auth/regbyweixin")
    suspend fun weiBindPhone(@Body data: ResponseWeiLogin): BaseResultBean<ResultLoginData>

    //账号密码登录
    @POST("/test/wx/auth/login")
    suspend fun passwordLogin(@Body data: ResponseAccountLogin): BaseResultBean<ResultLoginData>

    //发送验证码
    @POST("/test/wx/auth/regCaptcha")
    suspend fun sendSms(@Body data: Map<String, @JvmSuppressWildcards Any>): BaseResultBean<String>

    //重置密码
    @POST("/test/wx/auth/reset")
    suspend fun changePassWord(@Body data: ResponseChangePassword): BaseResultBean<String>

    //批量授信
    @POST("/test/wx/user/register")
    suspend fun batchCredit(@Body data: BatchCredit): BaseResultBean<String>

    //地址列表
    @GET("/test/wx/address/list")
    suspend fun getAddressList(): BaseResultBean<ResultAddressListData>

    //删除地址
    @POST("/test/wx/address/delete")
    suspend fun deleteAddress(@Body data: Map<String, @JvmSuppressWildcards Any>): BaseResultBean<String>

    //地址保存
    @POST("/test/wx/address/save")
    suspend fun saveAddress(@Body data: BeanAddress): BaseResultBean<String>

    //商品列表查询
    @GET("/test/wx/goods/list")
    suspend fun getGoodsList(
        @Query("categoryId") id: Int?,
        @Query("keyword") keyWord: String?,
        @Query("sort") sort: String?,
        @Query("order") order: String?,
        @Query("page") page: Int,
    ): BaseResultBean<ResultGoodsList>

    //轮胎列表查询
    @GET("/test/wx/goods/list")
    suspend fun getCashVoucherData(
        @Query("keyword") keyWord: String,
        @Query("sort") sort: String,
        @Query("order") order: String,
        @Query("page") page: Int,
    ): BaseResultBean<ResultCashVoucherList>

    //物流二维码
    @GET("/test/wx/user/streamCompanyBind")
    suspend fun getLogistrcsQR(@Query("userId") userId:Long): BaseResultBean<String>

    //开通物流公司账号
    @GET("/test/urea/addAgent")
    suspend fun addAgent(
        @Query("name") name:String,
        @Query("phone") phone:String
    ): BaseResultBean<String>

    //商品分类
    @GET("/test/wx/catalog/all")
    suspend fun getGoodsChannel(): BaseResultBean<ResultGoodsChannel>

    //商品详情查询
    @GET("/test/wx/goods/detail")
    suspend fun getGoodsDetail(@Query("id") id: Int): BaseResultBean<ResultGoodsDetail>

    //购物车详情
    @GET("/test/wx/cart/index")
    suspend fun cartDetail(): BaseResultBean<ResultCartData>

    //商品数量统计
    @GET("/test/wx/cart/goodscount")
    suspend fun cartCount(): BaseResultBean<Int>

    //删除购物车
    @POST("/test/wx/cart/delete")
    suspend fun deleteCart(@Body data: Map<String, @JvmSuppressWildcards Any?>): BaseResultBean<ResultCartData>

    //更新购物车数量
    @POST("/test/wx/cart/update")
    suspend fun updateCartNumber(@Body data: ResponseCartNumberUpdate): BaseResultBean<String>

    //购物车状态更改
    @POST("/test/wx/cart/checked")
    suspend fun cartChecked(@Body data: ResponseCartChecked): BaseResultBean<ResultCartData>

    //结算信息
    @GET("/test/wx/cart/checkout")
    suspend fun checkOut(@QueryMap data: Map<String, @JvmSuppressWildcards Any?>): BaseResultBean<ResultCheckOutData>

    //提交订单
    @POST("/test/wx/order/submit")
    suspend fun submitOrder(@Body data: ResponseSubmitOrder): BaseResultBean<Map<String, Int>>

    //添加购物车
    @POST("/test/wx/cart/add")
    suspend fun addCart(@Body data: ResponseAddCart): BaseResultBean<Int>

    //快速添加购物车
    @POST("/test/wx/cart/fastadd")
    suspend fun fastAddCart(@Body data: ResponseAddCart): BaseResultBean<Int>

    //收藏列表
    @GET("/test/wx/collect/list")
    suspend fun collectList(
        @Query("userId") id: Int,
        @Query("page") page: Int,
        @Query("limit") limit: Int? = 20,
        @Query("type") type: Int? = 0
    ): BaseResultBean<ResultCollectData>

    //收藏添加或删除
    @POST("/test/wx/collect/addordelete")
    suspend fun collectAbout(@Body data: ResponseCollect): BaseResultBean<String>

    //微信认证
    @GET("/test/wx/user/wxuserinfo")
    suspend fun attestInfo(): BaseResultBean<BeanAttest>

    //图片上传
    @POST("http://upload.example//test/wx/storage/upload")
    suspend fun uploadImage(@Body data: MultipartBody): BaseResultBean<ResultUploadImageData>

    //修改wx信息
    @POST("/test/wx/user/updatewxuser")
    suspend fun updateAttestData(@Body data: BeanAttest): BaseResultBean<String>

    //订单列表分页
    @GET("/test/wx/order/list")
    suspend fun orderList(
        @Query("page") page: Int,
        @Query("showType") showType: Int = 0,
        @Query("limit") limit: Int = 20
    ): BaseResultBean<ResultOrderListData>

    //订单详情
    @GET("/test/wx/order/detail")
    suspend fun orderDetail(
        @Query("orderId") id: Int,
    ): BaseResultBean<ResultOrderDetailData>

    //评论表
    @GET("/test/wx/order/goods")
    suspend fun orderGoods(
        @Query("orderId") orderId: Long,
        @Query("goodsId") goodsId: Long
    ): BaseResultBean<BeanOrderGoods>

    //获取维修单付款需要参数
    @GET("/test/wx/order/repairShopPay")
    suspend fun getRepairOrderPayInfo(
        @Query("userId") userId: String,
        @Query("id") orderNo: Int,
        @Query("deduct") deduct:Int
    ): BaseResultBean<ResultAppPay>

    //获取尿素下单需要参数
    @GET("/test/urea/order")
    suspend fun getUreaPayInfo(
        @Query("price") price: String,
        @Query("equipmentNum") equipmentNum: String,
    ): BaseResultBean<ResultAppPay>

    //获取APP支付需要参数
    @POST("/test/wx/order/apppay")
    suspend fun appPay(
        @Body data: Map<String, @JvmSuppressWildcards Any?>
    ): BaseResultBean<ResultAppPay>

    //删除订单
    @POST("/test/wx/order/delete")
    suspend fun deleteOrder(
        @Body data: Map<String, @JvmSuppressWildcards Any?>
    ): BaseResultBean<String>

    //取消订单
    @POST("/test/wx/order/cancel")
    suspend fun cancelOrder(
        @Body data: Map<String, @JvmSuppressWildcards Any?>
    ): BaseResultBean<String>

    //确认收货
    @POST("/test/wx/order/confirm")
    suspend fun confirmOrder(
        @Body data: Map<String, @JvmSuppressWildcards Any?>
    ): BaseResultBean<String>

    //订单评论
    @POST("/test/wx/order/comment")
    suspend fun comment(
        @Body data: ResponseComment
    ): BaseResultBean<String>

    //订单退款
    @POST("/test/wx/order/refund")
    suspend fun refundOrder(
        @Body data: Map<String, @JvmSuppressWildcards Any?>
    ): BaseResultBean<String>

    //发布任务
    @POST("/activiti/StartProcessInstance")
    suspend fun createTask(
        @Body data: ResponseCreateTask
    ): BaseResultBean<String>

    //待调度任务列表
    @GET("/activiti/mytask")
    suspend fun dispatchTaskList(
        @Query("assignee") id: String
    ): BaseResultBean<ResultTasksListData<BeanTaskAbout>>

    //待接收任务列表
    @GET("/activiti/candidatetasks")
    suspend fun receiveTasksList(
        @Query("assignee") id: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int
    ): BaseResultBean<ResultTasksListData<BeanTaskAbout>>

    //待配合任务列表
    @GET("/activiti/tasks")
    suspend fun waitTasksList(
        @Query("assignee") id: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int
    ): BaseResultBean<ResultTasksListData<BeanTaskAbout>>

    //历史任务列表
    @GET("/activiti/historyTaskList")
    suspend fun historyTaskList(
        @Query("assignee") id: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int
    ): BaseResultBean<ResultTasksListData<BeanTaskAbout>>

    //任务详情
    @GET("/activiti/taskinfo/{id}")
    suspend fun getTaskDetail(@Path("id") id: String): BaseResultBean<ResultTaskDetailData>

    //接收任务
    @POST("/activiti/claimtask")
    suspend fun claimTask(@Body data: ResponseClaimTask): BaseResultBean<ResultClaimTaskData>

    //取消任务
    @POST("/activiti/cancelTask")
    suspend fun cancelTask(@Body data: ResponseClaimTask): BaseResultBean<ResultClaimTaskData>

    //发送物流报价
    @POST("/activiti/finishtask")
    suspend fun finishTask(@Body data: ResponseConfirmQuotationTask): BaseResultBean<ResultClaimTaskData>

    //结束任务
    @POST("/activiti/finishProcess")
    suspend fun finishProcess(@Body data: ResponseFinishTask): BaseResultBean<ResultClaimTaskData>

    //我的车队
    @GET("/test/wx/RepairShopOrder/findByUserId")
    suspend fun getMotorcadeList(@Query("userId") id: Long?): BaseResultBean<ResultMotorcadeList>

    //添加司机绑定
    @POST("/test/wx/user/streamCompanyBindByJia")
    suspend fun streamCompanyBindByJia(@Body data: ResponseDriverBind): BaseResultBean<String>

    //取消维修绑定
    @GET("/test/wx/user/streamCompanyByDeleteReferee")
    suspend fun streamCompanyByDeleteReferee(@Query("id") id: Long): BaseResultBean<String>

    //维修店记录列表
    @GET("/test/wx/arrears/list")
    suspend fun overdraftListForToNikeId(@Query("toNikeId") nikeId: Long): BaseResultBean<ResultOverdraftList>

    //司机欠款列表
    @GET("/test/wx/arrears/list")
    suspend fun overdraftListForNikeId(@Query("nikeId") nikeId: Long): BaseResultBean<ResultOverdraftList>

    //欠款删除
    @GET("/test/wx/arrears/deleteArrearsById")
    suspend fun deleteArrearsById(@Query("id") id: Long): BaseResultBean<String>

    //欠款生成
    @POST("/test/wx/arrears/add")
    suspend fun createOverdraft(@Body data: ResponseCreateOverdraft): BaseResultBean<String>

    //欠款详情
    @GET("/test/wx/arrears/arrearsFindById")
    suspend fun overdraftInfo(@Query("id") id: Long): BaseResultBean<ResponseCreateOverdraft>

    //欠款支付
    @GET("/test/wx/arrears/successUpdate")
    suspend fun overdraftPay(@Query("arrearsId") arrearsId: String, @Query("toNikeId") toNikeId: Long): BaseResultBean<String>

    //欠款扫码支付
    @GET("/test/wx/arrears/successUpdateGo")
    suspend fun successUpdateGo(@Query("arrearsId") id: String): BaseResultBean<String>

    //认证下定点
    @FormUrlEncoded
    @POST("/test/wx/order/taskOrderPay")
    suspend fun taskPay(@Field("repairOrderId") id: String): BaseResultBean<ResultAppPay>

    //获取定点维修二维码
    @GET("/test/wx/payCode/payCode")
    suspend fun getQRCode(
        @Query("userId") userId: Long,
        @Query("avatar") avatar: String?,
        @Query("orderNo") taskId: String,
        @Query("type") type: Int
    ): BaseResultBean<String>

    //二维码支付
    @FormUrlEncoded
    @POST("/test/wx/payCode/creditPay")
    suspend fun creditPay(
        @Field("userId") userId: Long,
        @Field("amount") amount: Int,
        @Field("payee") payee: Long,
        @Field("orderNo") orderNo:String,
        @Field("type") type: Int,
    ): BaseResultBean<String>

    //余额详情
    @GET("/test/wx/payCode/balanceInquiry")
    suspend fun balanceInfo(@Query("userId") id: Long): BaseResultBean<ResultBalanceData>

    //余量详情
    @GET("/test/wx/payCode/allowanceBalance")
    suspend fun allowanceBalance(@Query("userId") userId: Long): BaseResultBean<ResultBalanceData>

    //积分记录
    @GET("/test/wx/payCode/getIntegralRecord")
    suspend fun getIntegralRecord(@Query("userId") id: String): BaseResultBean<BeanIntegralRecord>

    //获取钱包信息
    @GET("/test/wx/user/walletinfo")
    suspend fun walletInfo(): BaseResultBean<ResultWalletInfoData>

    //钱包记录盈利表
    @FormUrlEncoded
    @POST("/test/wx/WalletRecord/WalletRecordIncome")
    suspend fun walletIncome(
        @FieldMap data: Map<String, String>
    ): BaseResultBean<ResultBalanceLog>

    //钱包记录消费表
    @FormUrlEncoded
    @POST("/test/wx/WalletRecord/WalletRecordPay")
    suspend fun walletPay(
        @FieldMap data: Map<String, String>
    ): BaseResultBean<ResultBalanceLog>

    //创建维修单
    @POST("/test/wx/RepairShopOrder/createRepairShopOrder")
    suspend fun createRepair(@Body data: ResponseCreateRepair): BaseResultBean<ResultCreateRepairData>

    //获取维修类型
    @GET("/test/wx/dictType/getDictByTypeAndScope")
    suspend fun getRepairType(): BaseResultBean<ResultRepairTypeData>

    //维修店列表
    @GET("/test/wx/company/query")
    suspend fun getRepairShopList(
        @Query("lat") lat: String,
        @Query("lon") lon: String,
        @Query("page") page: Int
    ): BaseResultBean<ResultRepairShopListData>

    //维修单任务
    @POST("/activiti/repairsheet")
    suspend fun repairSheet(@Body data: ResponseRepairSheet): BaseResultBean<ResultClaimTaskData>

    //开始维修
    @GET("/activiti/startRepair/{repairId}")
    suspend fun startRepair(@Path("repairId") repairId: String): BaseResultBean<String>

    //完成维修
    @POST("/activiti/repairfinishtask")
    suspend fun repairFinishTask(@Body data: ResponseFinishRepair): BaseResultBean<ResultClaimTaskData>

    //获取维修列表
    @GET("/test/wx/RepairShopOrder/findOrderListByPage")
    suspend fun repairList(
        @Query("userId") userId: Long,
        @Query("companyId") companyId: String?,
        @Query("driverId") driverId: String?,
        @Query("startTime") startTime: String?,
        @Query("endTime") endTime: String?,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int
    ): BaseResultBean<ResultRepairList>

    //获取维修详情
    @GET("/test/wx/RepairShopOrder/findByOrderId")
    suspend fun repairDetail(
        @Query("orderId") orderId: String
    ): BaseResultBean<ResultRepairDetail>

    //维修店信息储存填写
    @POST("/test/wx/RepairShop/save")
    suspend fun saveRepairInfo(@Body data: ResponseSaveRepairInfo): BaseResultBean<String>

    //维修店信息获取
    @GET("/test/wx/RepairShop/findRepairShopByUserId")
    suspend fun getRepairInfo(
        @Query("userId") userId: String
    ): BaseResultBean<ResultRepairInfo>

    //维修店信息维护
    @POST("/test/wx/RepairShop/update")
    suspend fun updateRepairInfo(@Body data: ResponseSaveRepairInfo): BaseResultBean<String>

    //获取维修店所有资金
    @GET("/test/wx/credit/getDriverConsumeInfos")
    suspend fun getDriverConsumeInfos(
        @Query("jsId") id: Int?,
        @Query("page") page: Int?,
        @Query("limit") limit: Int?,
        @Query("staTime") staTime: String?,
            @Query("endTime") endTime: String?): BaseResultBean<DriverConsumeInfo>

    //获取平台返利额度
    @GET("/test/wx/credit/getDriverConsumeInfos")
    suspend fun getLotteryData(): BaseResultBean<ResultBeanOffer>

    //获取平台转盘额度
    @GET("/test/wx/credit/getDriverConsumeInfos")
    suspend fun getConvertedCenterData(): BaseResultBean<ResultBeanOffer>

    //获取我的报价
    @GET("/test/wx/credit/getDriverConsumeInfos")
    suspend fun getMyOfferListData(@Query("userId") id: Long?): BaseResultBean<ResultBeanOffer>

    //获取我的报价对账表
    @GET("/test/wx/credit/getDriverConsumeInfos")
    suspend fun getMyOfferHistory(@Query("userId") id: Long?): BaseResultBean<ResultBeanOffer>

    //获取我的客户
    @GET("/test/wx/user/Referee")
    suspend fun getMyClient(@Query("Id") id: String): BaseResultBean<ResultMyClient>

    //获取外部额度列表
    @GET("/test/wx/user/streamCompanyByList")
    suspend fun getQuotaListData(@Query("userId") userId:Long): BaseResultBean<ResultStreamCompanyList>

    //获取司机额度信息
    @GET("/test/wx/credit/creditFindByPrice")
    suspend fun getDriverQuotaData(@Query("toNikeId") toNikeId:Long): BaseResultBean<ResultBalanceData>

    //获取司机额度列表
    @GET("/test/wx/credit/creditlist")
    suspend fun getDriverQuotaListData(@Query("nikeId") nikeId:Long,@Query("toNikeId") toNikeId:Long): BaseResultBean<ResultQuotaList>

    //获取额度总列表
    @GET("/test/wx/credit/creditlist")
    suspend fun getAllDriverQuotaListData(@Query("nikeId") nikeId:Long): BaseResultBean<ResultQuotaList>

    //获取额度信息
    @GET("/test/wx/credit/creditFindById")
    suspend fun getQuotaInfoById(@Query("id") nikeId:Long): BaseResultBean<String>

    //添加额度
    @POST("/test/wx/credit/addCredit")
    suspend fun addCredit(@Body data: ResponseAddCredit): BaseResultBean<String>

    //物流公司对账
    @GET("/test/wx/credit/wuLiuGongSiPriceFindById")
    suspend fun getReconiliationForLogisticsList( @Query("nikeId") id: Int,
                                              @Query("page") page: Int,
                                              @Query("staTime") staTime: String?,
                                              @Query("endTime") endTime: String?,
                                              @Query("limit") limit: Int?
    ): BaseResultBean<ResultActivityReconciliationData>

    //物流公司修理厂对账表
    @GET("/test/wx/credit/accountsWuliuListByOrderByxiuli")
    suspend fun getReconiliationForRepairList( @Query("toUid") id: Int,
                                              @Query("page") page: Int,
                                              @Query("staTime") staTime: String?,
                                              @Query("endTime") endTime: String?,
                                              @Query("limit") limit: Int?
    ): BaseResultBean<ResultActivityReconciliationData>

    //维修单结束
    @GET("/test/wx/credit/goTbRepairShopOrderByIsXiuLiEnd")
    suspend fun goTbRepairShopOrderByIsXiuLiEnd(@Query("id") id:Int): BaseResultBean<String>

    //提现
    @FormUrlEncoded
    @POST("/test/wx/withdraw/save")
    suspend fun withdraw(@Field("amount") amount: Int): BaseResultBean<String>

    //提现列表
    @GET("/test/wx/withdraw/findListByUserId")
    suspend fun withdrawLog( @Query("pageIndex") pageIndex: Int,
                             @Query("pageSize") pageSize: Int): BaseResultBean<ResultWithdrawLogData>



    //联系人关系保存
    @POST("/test/wx/relation/add")
    suspend fun editInformation(@Body data: BeanIdName): BaseResultBean<String>

    //联系人关系删除
    @FormUrlEncoded
    @POST("/test/wx/relation/delete")
    suspend fun deleteInformation(@Field("id") id: Int?): BaseResultBean<String>

    //库存列表
    @GET("/test/wx/partsrecord/partsRecordList")
    suspend fun getInventoryList( @Query("nikeId") userId: String, @Query("page") page: Int): BaseResultBean<ResultInventoryList>

    //库存列表查询
    @GET("/test/wx/partsrecord/partsRecordList")
    suspend fun getInventoryListForKey( @Query("nikeId") userId: String,@Query("partsName") partsName: String, @Query("page") page: Int): BaseResultBean<ResultInventoryList>

    //库存分类
    @GET("/test/wx/partsRecordExtend/findPartsType")
    suspend fun getCategoryList(@Query("userId") id: Long): BaseResultBean<ResultCategoryListData>

    //库存记录删除
    @GET("/test/wx/partsrecord/partsRecordRemoveById")
    suspend fun partsRecordRemoveById(@Query("id") id: Int): BaseResultBean<String>

    //添加配件
    @POST("/test/wx/partsRecordExtend/addPartsRecordExtendByWuLiu")
    suspend fun addInventoryWuliu(@Body data: BeanInventoryInfo): BaseResultBean<String>

    //添加配件
    @POST("/test/wx/partsRecordExtend/addPartsRecordExtendByZiGoods")
    suspend fun addInventory(@Body data: BeanInventoryInfo): BaseResultBean<String>

    //供应商列表
    @GET("/test/wx/partsRecordExtend/findPartsSupplierList")
    suspend fun getSupplierList(@Query("userId") id: Long): BaseResultBean<ResultSupplierList>

    //添加供应商
    @POST("/test/wx/partsRecordExtend/addPartsSupplierList")
    suspend fun addSupplier(@Body data:BeanSupplierClientele): BaseResultBean<String>

    //编辑供应商
    @POST("/test/wx/partsRecordExtend/updatePartsSupplierList")
    suspend fun updateSupplier(@Body data:BeanSupplierClientele): BaseResultBean<String>

    //客户列表
    @GET("/test/wx/partsRecordExtend/findPartsSupplierOutList")
    suspend fun getSupplierOutList(@Query("userId") id: Long): BaseResultBean<ResultSupplierList>

    //添加客户
    @POST("/test/wx/partsRecordExtend/addPartsSupplierOutList")
    suspend fun addSupplierOut(@Body data:BeanSupplierClientele): BaseResultBean<String>

    //编辑客户
    @POST("/test/wx/partsRecordExtend/updatePartsSupplierOutList")
    suspend fun updateSupplierOut(@Body data:BeanSupplierClientele): BaseResultBean<String>

    //分页查询
    @GET("/test/wx/partsRecordExtend/findPartsRecordExtendByParamentPage")
    suspend fun findPartsRecordExtendByParamentPage(@Query("userId") id: Long,
                                                    @Query("page") page: Int?,
                                                    @Query("nikeId") nikeId: Long,
                                                    @Query("isType") isType: Int,
                                                    @Query("type") type: Int,
                                                    @Query("partsTypeId") partsTypeId: Int?,
                                                    @Query("partsMetering") partsMetering: Int?): BaseResultBean<ResultBeanInventory>

    //分页查询
    @GET("/test/wx/partsRecordExtend/findPartsRecordExtendOrderByParamentAllPage")
    suspend fun findPartsRecordExtendOrderByParamentAllPage(@Query("userId") id: Long,
                                                            @Query("nikeId") nikeId: Long,
                                                            @Query("page") page: Int?,
                                                            @Query("type") type: Int?,
                                                            @Query("tbPartsRecordState") tbPartsRecordState: Int?,
                                                            @Query("partsArrearsState") partsArrearsState: Int?,
                                                            @Query("startTimeString") staTime: String,
                                                            @Query("endTimeString") endTime: String): BaseResultBean<ResultBeanInventory>

    //分页查询出库单
    @GET("/test/wx/partsRecordExtend/findPartsRecordExtendOrderByChuParamentPage")
    suspend fun findPartsRecordExtendOrderByChuParamentPage(  @Query("userId") id: Long,
                                                              @Query("partsGoodsSupplier") partsGoodsSupplier: Int,
                                                              @Query("partsArrearsState") partsArrearsState: Int?,
                                                              @Query("tbPartsRecordState") tbPartsRecordState: Int?,
                                                              @Query("page") page: Int,
                                                              @Query("startTimeString") staTime: String?,
                                                              @Query("endTimeString") endTime: String?): BaseResultBean<ResultBeanInventory>

    //获取进货分页信息
    @GET("/test/wx/partsRecordExtend/findPartsRecordExtendOrderByJinParamentPage")
    suspend fun findPartsRecordExtendOrderByJinParamentPage(@Query("userId") id: Long,
                                                            @Query("partsGoodsSupplier") partsGoodsSupplier: Int,
                                                            @Query("partsArrearsState") partsArrearsState: Int?,
                                                            @Query("tbPartsRecordState") tbPartsRecordState: Int?,
                                                            @Query("page") page: Int,
                                                            @Query("startTimeString") staTime: String?,
                                                            @Query("endTimeString") endTime: String?): BaseResultBean<ResultBeanInventory>

    //分页查询
    @GET("/test/wx/partsRecordExtend/findPartsRecordExtendOrderByJiaMaxParamentPage")
    suspend fun findPartsRecordExtendOrderByJiaMaxParamentPage(@Query("userId") id: Long,
                                                               @Query("nikeId") nikeId: Long,
                                                               @Query("page") page: Int?,
                                                               @Query("partsMetering") unitId: Int?,
                                                               @Query("jiashiyuanId") jiashiyuanId: Int?,
                                                               @Query("tbPartsRecordState") tbPartsRecordState: Int?,
                                                               @Query("type") type: Int?,
                                                               @Query("startTimeString") staTime: String?,
                                                               @Query("endTimeString") endTime: String?
                    ): BaseResultBean<ResultBeanInventory>

    //分页查询
    @GET("/test/wx/partsRecordExtend/findPartsRecordExtendOrderByDamageNikeIdParamentPage")
    suspend fun findPartsRecordExtendOrderByDamageNikeIdParamentPage(  @Query("userId") id: Long,
                                                                       @Query("nikeId") nikeId: Long,
                                                                       @Query("page") page: Int?,
                                                                       @Query("partsDamage") partsDamage: Int?,
                                                                       @Query("startTimeString") staTime: String?,
                                                                       @Query("endTimeString") endTime: String?
    ): BaseResultBean<ResultBeanInventory>

    //配件损坏单添加
    @POST("/test/wx/partsRecordExtend/addPartsRecordExtendOrderByZiGoods")
    suspend fun addPartsRecordExtendOrderByGoods(@Body data:BeanInventoryInfo): BaseResultBean<String>

    //配件报损单添加
    @POST("/test/wx/partsRecordExtend/addPartsRecordExtendOrderByWuLiu")
    suspend fun addPartsRecordExtendOrderByWuLiu(@Body data:BeanInventoryInfo): BaseResultBean<String>

    //欠款单添加修改
    @POST("/test/wx/partsRecordExtend/editPartsRecordExtendOrderByArrearsByOk")
    suspend fun editPartsRecordExtendOrderByArrearsByOk(@Body data:BeanEditArrearsStatus): BaseResultBean<String>

    //上传保养记录
    @POST("/test/wx/maintain/addMaintain")
    suspend fun uploadMaintenanceRecord(@Body data: BeanMaintenanceRecord): BaseResultBean<String>

    //查询进货或盘的分类
    @GET("/test/wx/partsRecordExtend/findPartsSslType")
    suspend fun findPartsSslType(@Query("userId") id: Long): BaseResultBean<ResultCategoryListData>

    //配件添加
    @POST("/test/wx/partsrecord/addPartsrecord")
    suspend fun addPartsrecord(@Body data:BeanInventoryData): BaseResultBean<String>

    //配件修改
    @POST("/test/wx/partsrecord/updatePartsrecord")
    suspend fun updatePartsrecord(@Body data:BeanInventoryData): BaseResultBean<String>

}
