package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryPublicAbout
import com.torritia.tianding.model.repository.RepositoryUserAbout
import com.torritia.tianding.view.activity.business.inventory.AInventoryViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @Description: 司机进销存视图
 */
val AInventoryViewModelDefinition: Scope.(DefinitionParameters) -> AInventoryViewModel = { AInventoryViewModel(get<RepositoryUserAbout>(), get<RepositoryPublicAbout>()) }
