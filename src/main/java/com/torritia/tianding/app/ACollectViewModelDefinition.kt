package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryUserAbout
import com.torritia.tianding.view.viewmodel.ACollectViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @Description: 收藏列表视图
 */
val ACollectViewModelDefinition: Scope.(DefinitionParameters) -> ACollectViewModel = { ACollectViewModel(get<RepositoryUserAbout>()) }
