/*
 * Search screen that shows hot-search and history labels in two flow layouts and opens the goods
 * list for a chosen term. initView loads saved history from shared preferences as a JSON string
 * list into mHistoryList, wires the click handlers, then attaches both adapters. searchData opens
 * the goods list and appends new terms to the history. The clear icon empties that history, and
 * onStop writes the list back as JSON.
 */
package com.torritia.tianding.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.KeyboardUtils
import com.coorchice.library.SuperTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.hotSearchList
import com.torritia.tianding.app.utils.SharePreferencesUtils
import com.torritia.tianding.app.utils.lastClickTime
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.widget.SearchEditView
import com.zhengsr.tablib.view.adapter.LabelFlowAdapter
import com.zhengsr.tablib.view.flow.LabelFlowLayout

import kotlin.jvm.JvmStatic

import org.koin.android.ext.android.inject

class ActivitySearch : BaseActivity() {

    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context) = Intent(context, ActivitySearch::class.java)
    }
    private val mGson : Gson by inject()
    private val mHistoryList = mutableListOf<String>()
    /**
     * The hot adapter gets its own mutable copy of hotSearchList. The history adapter is given the
     * same mHistoryList instance that searchData and the clear icon change, and each of those
     * changes is followed by notifyDataChanged.
     */
    private val mHotAdapter: LabelFlowAdapter<String> by lazy { createAdapter(hotSearchList.toMutableList()) }
    private val mHistoryAdapter: LabelFlowAdapter<String> by lazy { createAdapter(mHistoryList) }

    override fun initView() {

        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.Color_White).statusBarDarkFont(true).init()

        // When nothing is stored, the default is returned and the isNotEmpty check skips JSON
        // parsing.
        var curSearchHistory = SharePreferencesUtils.getInstance(App.mApplication).getString("MMKV_HistoryData","")
        if(curSearchHistory.isNotEmpty()){
            // An anonymous TypeToken keeps the List<String> element type that erasure would
            // otherwise hide from Gson.
            var type = object : TypeToken<List<String>>() {}.type
            mHistoryList.addAll(mGson.fromJson<List<String>>(curSearchHistory, type))
        }

        initClickListener()

        initFlowData()
    }

    // Each listener ignores repeated clicks within 800 ms (checkable views always pass)
    private fun initClickListener(){
        var mBack = findViewById<ImageView>(R.id.Activity_Search_Back)
        mBack.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - mBack.lastClickTime > 800L || mBack is Checkable) {
                mBack.lastClickTime = currentTimeMillis
                finish()
            }
        }

        var mRootLayout = findViewById<ConstraintLayout>(R.id.Activity_Search_RootLayout)
        mRootLayout.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - mRootLayout.lastClickTime > 800L || mRootLayout is Checkable) {
                mRootLayout.lastClickTime = currentTimeMillis
                // Tapping anywhere on the background takes focus off the search field and hides
                // the soft keyboard.
                findViewById<SearchEditView>(R.id.Activity_Search_SearchView).clearEditFocus()
                KeyboardUtils.hideSoftInput(this)
            }
        }

        var mSearchBtn = findViewById<TextView>(R.id.Activity_Search_Btn_Search)
        mSearchBtn.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - mSearchBtn.lastClickTime > 800L || mSearchBtn is Checkable) {
                mSearchBtn.lastClickTime = currentTimeMillis
                // An empty input shows a toast and neither navigates nor records history.
                if(findViewById<SearchEditView>(R.id.Activity_Search_SearchView).inputText.isNotEmpty())
                    searchData(findViewById<SearchEditView>(R.id.Activity_Search_SearchView).inputText)
                else
                    Toast.makeText(App.mApplication,"请输入内容！！",Toast.LENGTH_SHORT).show()
            }
        }

        var mHistoryIcon = findViewById<ImageView>(R.id.Activity_Search_HistoryIcon)
        mHistoryIcon.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - mHistoryIcon.lastClickTime > 800L || mHistoryIcon is Checkable) {
                mHistoryIcon.lastClickTime = currentTimeMillis
                // After clearing, the next onStop saves the empty list as "[]", which the next
                // load parses back to no entries.
                mHistoryList.clear()
                mHistoryAdapter.notifyDataChanged()
                SharePreferencesUtils.getInstance(App.mApplication).remove("MMKV_HistoryData")
            }
        }
    }

    private fun initFlowData(){
        findViewById<LabelFlowLayout>(R.id.Activity_Search_Hot_LabelFlowLayout).adapter = mHotAdapter
        findViewById<LabelFlowLayout>(R.id.Activity_Search_History_LabelFlowLayout).adapter = mHistoryAdapter
    }

    private fun createAdapter(datas : List<String>) : LabelFlowAdapter<String>{
        return object : LabelFlowAdapter<String>(R.layout.item_popup_goods_format, datas){
            override fun bindView(v: View?, data: String?, position: Int) {
                v?.let {
                    val mContext = v.findViewById<SuperTextView>(R.id.Item_PopupGoodsFormat_Text)
                    mContext.text = data
                }
            }

            override fun onItemClick(v: View?, data: String?, position: Int) {
                super.onItemClick(v, data, position)
                // A label with null data searches a fixed fallback term instead.
                searchData(data ?: "轮胎")
            }
        }
    }

    private fun searchData(key : String){
        // Navigation starts before the history is updated.
        startActivity(ActivityGoodsList.newIndexIntent(this@ActivitySearch, 8193, key))
        // The contains check keeps duplicates out, so entries stay in first-search order. For
        // example, searching "a", then "b", then "a" again leaves the history as a, b.
        if(!mHistoryList.contains(key)){
            mHistoryList.add(key)
            mHistoryAdapter.notifyDataChanged()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_search

    override fun onStop() {
        super.onStop()
        // Saving on every onStop keeps history that was added while the screen was visible, even
        // if the activity is later killed without being finished.
        SharePreferencesUtils.getInstance(App.mApplication).saveData("MMKV_HistoryData",mGson.toJson(mHistoryList))
    }
}
