package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryMallAbout
import com.torritia.tianding.view.viewmodel.ACartDetailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @Description: 购物车详情视图
 */
val ACartDetailViewModelDefinition: Scope.(DefinitionParameters) -> ACartDetailViewModel = { ACartDetailViewModel(get<RepositoryMallAbout>()) }
