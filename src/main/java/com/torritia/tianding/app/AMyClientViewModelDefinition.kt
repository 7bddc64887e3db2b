package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryUserAbout
import com.torritia.tianding.view.viewmodel.AMyClientViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @Description: 我的客户视图
 */
val AMyClientViewModelDefinition: Scope.(DefinitionParameters) -> AMyClientViewModel = { AMyClientViewModel(get<RepositoryUserAbout>()) }
