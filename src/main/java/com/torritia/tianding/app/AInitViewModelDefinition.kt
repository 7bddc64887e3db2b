package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryUserAbout
import com.torritia.tianding.view.viewmodel.AInitViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @Description: 启动页视图
 */
val AInitViewModelDefinition: Scope.(DefinitionParameters) -> AInitViewModel = { AInitViewModel(get<RepositoryUserAbout>()) }
