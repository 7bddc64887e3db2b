package com.torritia.tianding.view.viewmodel

import com.google.gson.Gson
import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.repository.RepositoryMallAbout

/**
 * 商品搜索 viewModel: registered in KoinModule; no screen uses it yet, so it has no members.
 */
class AMallSearchViewModel(private val mRepository: RepositoryMallAbout, private val mGson: Gson) :
    BaseRequestViewModel()
