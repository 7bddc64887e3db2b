package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryMallAbout
import com.torritia.tianding.view.viewmodel.ACreateOrderViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @Description: 新建订单视图
 */
val ACreateOrderViewModelDefinition: Scope.(DefinitionParameters) -> ACreateOrderViewModel = { ACreateOrderViewModel(get<RepositoryMallAbout>()) }
