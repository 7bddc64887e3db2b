package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryMallAbout
import com.torritia.tianding.view.viewmodel.AGoodsDetailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @Description: 商品详情视图
 */
val AGoodsDetailViewModelDefinition: Scope.(DefinitionParameters) -> AGoodsDetailViewModel = { AGoodsDetailViewModel(get<RepositoryMallAbout>()) }
