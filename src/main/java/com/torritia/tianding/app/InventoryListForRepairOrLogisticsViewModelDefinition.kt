/*
 * Koin factory function for AInventoryListForRepairOrLogisticsViewModel. It resolves
 * RepositoryUserAbout from the supplied scope and hands it to the constructor, yielding a new
 * instance per call.
 */
package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryUserAbout
import com.torritia.tianding.view.viewmodel.AInventoryListForRepairOrLogisticsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Holds no state, so this single object can be reused by any caller.
 */
internal object InventoryListForRepairOrLogisticsViewModelDefinition :
    Function2<Scope, DefinitionParameters, AInventoryListForRepairOrLogisticsViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): AInventoryListForRepairOrLogisticsViewModel =
        AInventoryListForRepairOrLogisticsViewModel(
            scope.get(RepositoryUserAbout::class)
        )
}
