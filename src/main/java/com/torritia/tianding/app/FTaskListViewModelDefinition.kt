package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryTaskAbout
import com.torritia.tianding.view.viewmodel.FTaskListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @Description: 任务列表视图
 */
val FTaskListViewModelDefinition: Scope.(DefinitionParameters) -> FTaskListViewModel = { FTaskListViewModel(get<RepositoryTaskAbout>()) }
