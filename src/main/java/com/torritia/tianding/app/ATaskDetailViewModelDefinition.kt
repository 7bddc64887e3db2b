package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryTaskAbout
import com.torritia.tianding.view.viewmodel.ATaskDetailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @Description: 任务详情视图
 */
val ATaskDetailViewModelDefinition: Scope.(DefinitionParameters) -> ATaskDetailViewModel = { ATaskDetailViewModel(get<RepositoryTaskAbout>()) }
