package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryPublicAbout
import com.torritia.tianding.model.repository.RepositoryTaskAbout
import com.torritia.tianding.view.viewmodel.ACreateTaskViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @Description: 新建任务视图
 */
val ACreateTaskViewModelDefinition: Scope.(DefinitionParameters) -> ACreateTaskViewModel = { ACreateTaskViewModel(get<RepositoryTaskAbout>(), get<RepositoryPublicAbout>()) }
