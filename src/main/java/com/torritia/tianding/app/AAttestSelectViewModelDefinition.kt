package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryUserAbout
import com.torritia.tianding.view.viewmodel.AAttestSelectViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @Description: 认证选择视图
 */
val AAttestSelectViewModelDefinition: Scope.(DefinitionParameters) -> AAttestSelectViewModel = { AAttestSelectViewModel(get<RepositoryUserAbout>()) }
