package com.torritia.tianding.view.viewmodel

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.repository.RepositoryMallAbout

/**
 * 商城 viewModel: registered in KoinModule; no screen uses it yet, so it has no members.
 */
class LMallViewModel(private val mRepository: RepositoryMallAbout) : BaseRequestViewModel()
