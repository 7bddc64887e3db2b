package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryMallAbout
import com.torritia.tianding.model.repository.RepositoryPublicAbout
import com.torritia.tianding.view.viewmodel.AGoodsCommentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @Description: 商品评论视图
 */
val AGoodsCommentViewModelDefinition: Scope.(DefinitionParameters) -> AGoodsCommentViewModel = { AGoodsCommentViewModel(get<RepositoryMallAbout>(), get<RepositoryPublicAbout>()) }
