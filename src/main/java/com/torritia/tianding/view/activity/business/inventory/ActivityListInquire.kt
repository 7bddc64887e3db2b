/*
 * An inventory list screen that loads records page by page through the view model and shows them
 * with pull-to-refresh and load-more. The launch extras "type" (1 or 3) and "id" pick a mode. With
 * a nonzero id, the filter panels are hidden, and tapping a row sends that record back as the
 * activity result. With a zero id, the user picks a category or unit in a popup, which sets id_2,
 * and the find button reloads from page 1. LiveData observers feed each result into the adapter,
 * and they share mPage and isLoadMore with getData and initData.
 */
package com.torritia.tianding.view.activity.business.inventory

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.getRecyclerViewDefaultLayout
import com.torritia.tianding.app.utils.setBackgroundAlpha
import com.torritia.tianding.app.utils.singleClick
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.activity.business.inventory.adapter.AdapterInventoryList
import com.torritia.tianding.view.activity.business.inventory.bean.BeanIdNameList
import com.torritia.tianding.view.activity.business.inventory.bean.BeanInventoryInfo
import com.torritia.tianding.view.adapter.AdapterDialogStringList
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_list_inquire.*

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 *库存列表查询
 */
class ActivityListInquire  : BaseActivity(), View.OnClickListener {


    /**
     * Launch mode read from the intent. Only 1 and 3 change the layout in initView and trigger
     * requests in getData. The popup method has its own parameter named type, which hides this
     * field there.
     */
    private var type = 0

    private val mViewModel: AInventoryViewModel by lazy {
        getViewModel()
    }

    /**
     * Starts as the "id" extra and is overwritten by any popup selection. getData passes it as a
     * filter only when nonzero, and the result observer uses it to choose the wording of the count
     * label.
     */
    private var id_2 = 0



    /**
     * Filled only by non-empty view model results, so a popup opened before the result arrives
     * shows an empty list.
     */
    private var categoryItemList :MutableList<BeanIdNameList> = mutableListOf()
    private var unitItemList :MutableList<BeanIdNameList> = mutableListOf()


    private val mAdapterInventoryList by lazy {
        AdapterInventoryList(this, inventoryData)
    }



    //库存列表数据
    private var  inventoryData :MutableList<BeanInventoryInfo> = mutableListOf()



    //分类以及单位数据
    private var itemList :MutableList<BeanIdNameList> = mutableListOf()
    /**
     * One adapter serves both the category and the unit popups. showFindPeopleWindow swaps its
     * rows before each display, so the positions clicked line up with categoryItemList or
     * unitItemList.
     */
    private val mAdapter by lazy {
        AdapterDialogStringList(itemList)
    }


    //分页码
    private var mPage: Int = 1

    /**
     *是否为加载更多
     */
    private var isLoadMore: Boolean = true


    //空布局
    private val mNoData: View by lazy {
        getRecyclerViewDefaultLayout(this, Activity_InquireList_RecyclerView, R.layout.recycler_null)
    }

    //错误布局
    private val mErrorLoad: View by lazy {
        // Set as the list's empty view when the view model reports an API exception.
        getRecyclerViewDefaultLayout(this, Activity_InquireList_RecyclerView, R.layout.recycler_error)
    }

    //加载布局
    private val mLoading: View by lazy {
        getRecyclerViewDefaultLayout(this, Activity_InquireList_RecyclerView, R.layout.recycler_loading)
    }


    override fun initView() {


        Activity_repair_Toolbar.setLeftClick {
            finish()
        }

        // A null id from newIndexIntent is read back here as 0, which selects the filter-panel
        // mode.
        type = intent.getIntExtra("type",0)
        id_2 = intent.getIntExtra("id",0)

        if(type==3){
            if(id_2!=0){
                findLayout.visibility= View.GONE
                fastLayout.visibility= View.GONE
                MeteringLayout.visibility= View.GONE

                // Row tap returns the launching intent with the tapped record under "data", using
                // result code 908 for type 3 and 909 for type 1.
                mAdapterInventoryList.setOnItemClickListener {
                        adapter, view, position ->
                    setResult(908,intent.putExtra("data",mAdapterInventoryList.data[position] as Parcelable))
                    finish()
                }
            }else{
                fastLayout.visibility= View.GONE
                MeteringLayout.visibility= View.VISIBLE
            }
        }else if(type==1){
            if(id_2!=0){
                fastLayout.visibility= View.GONE
                findLayout.visibility= View.GONE
                MeteringLayout.visibility= View.GONE
                mAdapterInventoryList.setOnItemClickListener {
                        adapter, view, position ->
                    setResult(909,intent.putExtra("data",mAdapterInventoryList.data[position] as Parcelable))
                    finish()
                }
            }else{
                MeteringLayout.visibility= View.GONE
                fastLayout.visibility= View.VISIBLE
            }
        }

        Activity_InquireList_RecyclerView.layoutManager = LinearLayoutManager(this)
        Activity_InquireList_RecyclerView.adapter = mAdapterInventoryList
        // Refresh restarts at page 1. Load-more reuses mPage, which initData has already moved to
        // the next page.
        Activity_InquireList_Refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPage = 1
                getData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData()
            }

        })

        secondImage.singleClick(this)
        secondName.singleClick(this)
        unitImage.singleClick(this)

        btmFind.singleClick(this)





        // Observers are attached before the category, unit and first page requests are issued
        // below.
        initViewModel()



        // Each request runs only when a login user id is present.
        mAppViewModel?.mIsLogin?.value?.mLoginData?.userId?.let { mViewModel?.getCategoryList(it) }
        mAppViewModel?.mIsLogin?.value?.mLoginData?.userId?.let { mViewModel?.findPartsSslType(it) }


        // Fires onRefresh, so the first getData call asks for page 1.
        Activity_InquireList_Refresh.autoRefresh()


        mAdapterInventoryList.addChildClickViewIds(R.id.ImLogo)
        // Tapping a row's logo opens the photo viewer, but only when the record has a picture.
        mAdapterInventoryList.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.ImLogo -> {
                    // 无图片时不打开预览
                    mAdapterInventoryList.getItem(position).partsPicture?.let {
                        startActivity(ActivityPhotoView.newIndexIntent(this, it))
                    }
                }
            }
        })
    }

    private fun initViewModel() {

        mViewModel?.getCategoryList?.observe(this, Observer {
            // A null or empty result keeps the previous list rather than clearing it.
            if(it!=null&&it.list.isNotEmpty()){
                categoryItemList=it.list
            }
        })

        mViewModel?.findPartsSslType?.observe(this, androidx.lifecycle.Observer {
            if(it!=null&&it.list.isNotEmpty()){
                unitItemList=it.list
            }
        })


        mViewModel?.findPartsRecordExtendByParamentPage?.observe(this, androidx.lifecycle.Observer {
            if (it != null) {

                // A missing page list or flag counts as no next page, so load-more is disabled
                // afterwards.
                isLoadMore=it.pageList?.hasNextPage?:false
                if (!it.pageList?.list.isNullOrEmpty()) {
                    if(id_2==0){
                        // The label shows the total kinds, the total quantity and the total cost.
                        // It reads "全部" with no filter and "查询" with an id filter.
                        count?.text="全部库存种类:"+it.pageList?.total+";库存总数量:"+it.count.toString()+";库存总成本:"+it.countPrice
                    }else{
                        count?.text="查询库存种类:"+it.pageList?.total+";库存总数量:"+it.count.toString()+";库存总成本:"+it.countPrice
                    }
                    it.pageList?.let { result -> result.list?.let { initData(it) } }
                    // Toolbar text is loaded rows over server total, for example "20/57" after the
                    // first 20-row page.
                    Activity_repair_Toolbar.mRightTextString=mAdapterInventoryList.data.size
                            .toString() + "/" + it.pageList?.total
                } else {
                    // An empty page clears every row, whatever page was asked for. It does not
                    // touch the load-more switch.
                    count.text = "库存种类:0;库存总数量:0"
                    mAdapterInventoryList.data.clear()
                    mAdapterInventoryList.notifyDataSetChanged()
                }
            } else {
                mAdapterInventoryList.data.clear()
                mAdapterInventoryList.notifyDataSetChanged()
            }
            // Both finish calls run every time, since this observer cannot tell whether a refresh
            // or a load-more started the request.
            Activity_InquireList_Refresh.finishRefresh()
            Activity_InquireList_Refresh.finishLoadMore()
        })
        mViewModel?.apiException?.observe(this, androidx.lifecycle.Observer {
            Activity_InquireList_Refresh.finishRefresh()
            Activity_InquireList_Refresh.finishLoadMore()
            mAdapterInventoryList.setEmptyView(mErrorLoad)
            Toast.makeText(App.mApplication, it.error.message.toString(), Toast.LENGTH_SHORT).show()
        })
    }




    /**
     * 加载数据
     */
    private fun initData(data :MutableList<BeanInventoryInfo>) {

        // Page 1 replaces the rows and later pages append. For example, a first page with
        // hasNextPage true moves mPage to 2 and keeps load-more on, so the next pull asks for page
        // 2.
        if (mPage==1){

            mAdapterInventoryList.setNewData(data)
        }else{
            mAdapterInventoryList.addData(data)
        }



        if (isLoadMore) {
            mPage++
            Activity_InquireList_Refresh.setEnableLoadMore(true)
        } else {
            Activity_InquireList_Refresh.setEnableLoadMore(false)
        }

    }

    /**
     * Sends the same login user id as the first and third arguments. The fourth argument is 1 when
     * the attest type converts to 5, otherwise 2. id_2 goes in the sixth slot for type 1 and the
     * seventh slot for type 3, and is null when zero. Each !! throws if the login value or its
     * data is missing.
     */
    private fun getData(){

        if(type==1){
            if(id_2==0){
                mViewModel?.findPartsRecordExtendByParamentPage(
                    mAppViewModel!!.mIsLogin!!.value!!.mLoginData!!.userId,
                    mPage,
                    mAppViewModel!!.mIsLogin!!.value!!.mLoginData!!.userId,
                    if (mAppViewModel!!.mIsLogin.value!!.mAttestData.mType?.toInt() == 5) 1 else 2,
                    type, null, null
                )
            }else{
                mViewModel?.findPartsRecordExtendByParamentPage(
                    mAppViewModel!!.mIsLogin!!.value!!.mLoginData!!.userId,
                    mPage,
                    mAppViewModel!!.mIsLogin!!.value!!.mLoginData!!.userId,
                    if (mAppViewModel!!.mIsLogin.value!!.mAttestData.mType?.toInt() == 5) 1 else 2,
                    type, id_2, null
                )
            }
        }else if(type==3){
            if(id_2==0){
                mViewModel?.findPartsRecordExtendByParamentPage(
                    mAppViewModel!!.mIsLogin!!.value!!.mLoginData!!.userId,
                    mPage,
                    mAppViewModel!!.mIsLogin!!.value!!.mLoginData!!.userId,
                    if (mAppViewModel!!.mIsLogin.value!!.mAttestData.mType?.toInt() == 5) 1 else 2,
                    type, null, null
                )
            }else{
                mViewModel?.findPartsRecordExtendByParamentPage(
                    mAppViewModel!!.mIsLogin!!.value!!.mLoginData!!.userId,
                    mPage,
                    mAppViewModel!!.mIsLogin!!.value!!.mLoginData!!.userId,
                    if (mAppViewModel!!.mIsLogin.value!!.mAttestData.mType?.toInt() == 5) 1 else 2,
                    type, null,id_2
                )
            }
        }
    }









    /**
     * Each call inflates a new popup and replaces mAdapter's click listener, so a selection always
     * acts on the latest window and on this call's type: 1 for category, 4 for unit.
     */
    private fun showFindPeopleWindow(title: String, type: Int) {
      when (type) {
            1 -> {
                mAdapter.setNewData(categoryItemList)
            }
            4 -> {
                mAdapter.setNewData(unitItemList)
            }
        }

           val view = View.inflate(this, R.layout.widget_secondary_classification, null)
        val exRecycler = view.findViewById<RecyclerView>(R.id.lv_examine_word)
        val tvCancel = view.findViewById<TextView>(R.id.tv_examine_word_cancel)
        val tvTitle = view.findViewById<TextView>(R.id.tv_examine_title)
        tvTitle.text = title
        exRecycler.layoutManager = LinearLayoutManager(this)
        exRecycler.adapter = mAdapter
             // Width is 80% of the screen in integer math: 1080 / 10 * 8 = 864 pixels.
             val peopleWindow = PopupWindow(view, ScreenUtils.getScreenWidth() / 10 * 8, ViewGroup.LayoutParams.WRAP_CONTENT)
        peopleWindow.setBackgroundDrawable(ColorDrawable())
        peopleWindow.isFocusable = true
        peopleWindow.isOutsideTouchable = true
        peopleWindow.animationStyle = R.style.popup_style
        // Dims the activity while the popup is open. The dismiss listener below restores full
        // opacity.
        setBackgroundAlpha(this@ActivityListInquire, 0.5f)
        peopleWindow.showAtLocation(Activity_repair_Toolbar, Gravity.CENTER, 0, 0)

        tvCancel.setOnClickListener { peopleWindow.dismiss() }

        mAdapter.setOnItemClickListener { _, _, position ->
            peopleWindow.dismiss()
            when (type) {

                1 -> { //分类
                    this.secondName.text=categoryItemList[position].name
                    // Sets id_2 but does not reload. The new filter applies on the next find,
                    // refresh or load-more. The !! throws for an entry without an id.
                    this.id_2=categoryItemList[position].id!!
                }
                4 -> { //单位
                    // A unit choice overwrites the same id_2 as a category choice, so the last
                    // pick from either popup wins.
                    this.Activity_In_unit.setEditString(unitItemList[position].name)
                    this.id_2=unitItemList[position].id!!
                }
            }
        }

        peopleWindow.setOnDismissListener {
            //当popupWindow消失的时候要执行的回调
            setBackgroundAlpha(this@ActivityListInquire, 1f)           //将不透明度改回原来
        }

    }

    override fun getLayoutId() = R.layout.activity_list_inquire

    /**
     * The category name and its arrow open the same popup. Find resets to page 1 and fetches
     * directly, without the refresh animation.
     */
    override fun onClick(p0: View?) {

        when(p0?.id){
            R.id.secondName,R.id.secondImage-> {
                showFindPeopleWindow("请选择配件分类",1)
            }
            R.id.unitImage->{
                showFindPeopleWindow("请选择物料单位",4)
            }
            R.id.btmFind->{
                mPage=1
                getData()
            }
        }

    }

    /**
     * Builds the launch intent with the mode and the optional id that initView reads.
     */
    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context,type:Int,id:Int?) =
            Intent(context,ActivityListInquire::class.java).apply {
                putExtra("type",type)
                putExtra("id",id)
            }
    }

}
