package com.torritia.tianding.view.viewmodel

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.repository.RepositoryUserAbout

/**
 * 注册逻辑处理类: registered in KoinModule; no screen uses it yet, so it has no members.
 */
class ARegisterViewModel(private val mRepository: RepositoryUserAbout) : BaseRequestViewModel()
