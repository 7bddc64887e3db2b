package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryTaskAbout
import com.torritia.tianding.model.repository.RepositoryUserAbout
import com.torritia.tianding.view.viewmodel.ACreditPayViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @Description: 信用支付视图
 */
val ACreditPayViewModelDefinition: Scope.(DefinitionParameters) -> ACreditPayViewModel = { ACreditPayViewModel(get<RepositoryTaskAbout>(), get<RepositoryUserAbout>()) }
