package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryMallAbout
import com.torritia.tianding.view.viewmodel.APayViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @Description: 支付视图
 */
val APayViewModelDefinition: Scope.(DefinitionParameters) -> APayViewModel = { APayViewModel(get<RepositoryMallAbout>()) }
