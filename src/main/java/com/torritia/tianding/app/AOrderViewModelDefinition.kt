package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryMallAbout
import com.torritia.tianding.view.viewmodel.AOrderViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @Description: 订单列表视图
 */
val AOrderViewModelDefinition: Scope.(DefinitionParameters) -> AOrderViewModel = { AOrderViewModel(get<RepositoryMallAbout>()) }
