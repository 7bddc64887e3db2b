package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryPublicAbout
import com.torritia.tianding.model.repository.RepositoryTaskAbout
import com.torritia.tianding.model.repository.RepositoryUserAbout
import com.torritia.tianding.view.viewmodel.ACreateRepairViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @Description: 新建报修视图
 */
val ACreateRepairViewModelDefinition: Scope.(DefinitionParameters) -> ACreateRepairViewModel = { ACreateRepairViewModel(get<RepositoryTaskAbout>(), get<RepositoryUserAbout>(), get<RepositoryPublicAbout>()) }
