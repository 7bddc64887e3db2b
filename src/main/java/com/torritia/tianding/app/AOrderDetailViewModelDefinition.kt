package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryMallAbout
import com.torritia.tianding.view.viewmodel.AOrderDetailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @Description: 订单详情视图
 */
val AOrderDetailViewModelDefinition: Scope.(DefinitionParameters) -> AOrderDetailViewModel = { AOrderDetailViewModel(get<RepositoryMallAbout>()) }
