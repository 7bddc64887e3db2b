package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryPublicAbout
import com.torritia.tianding.model.repository.RepositoryTaskAbout
import com.torritia.tianding.view.activity.maintenanceRecord.AMaintenanceRecordViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @Description: 维修记录视图
 */
val AMaintenanceRecordViewModelDefinition: Scope.(DefinitionParameters) -> AMaintenanceRecordViewModel = { AMaintenanceRecordViewModel(get<RepositoryTaskAbout>(), get<RepositoryPublicAbout>()) }
