package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryMallAbout
import com.torritia.tianding.view.viewmodel.AGoodsChannelViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @Description: 商品频道视图
 */
val AGoodsChannelViewModelDefinition: Scope.(DefinitionParameters) -> AGoodsChannelViewModel = { AGoodsChannelViewModel(get<RepositoryMallAbout>()) }
