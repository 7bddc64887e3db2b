package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryTaskAbout
import com.torritia.tianding.view.viewmodel.ARepairDetailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @Description: 报修详情视图
 */
val ARepairDetailViewModelDefinition: Scope.(DefinitionParameters) -> ARepairDetailViewModel = { ARepairDetailViewModel(get<RepositoryTaskAbout>()) }
