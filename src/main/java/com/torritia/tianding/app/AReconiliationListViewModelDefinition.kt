package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryUserAbout
import com.torritia.tianding.view.viewmodel.AReconiliationListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @Description: 对账明细视图
 */
val AReconiliationListViewModelDefinition: Scope.(DefinitionParameters) -> AReconiliationListViewModel = { AReconiliationListViewModel(get<RepositoryUserAbout>()) }
