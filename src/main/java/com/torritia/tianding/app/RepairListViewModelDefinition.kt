/*
 * Koin definition for ARepairListViewModel. It pulls RepositoryTaskAbout and RepositoryUserAbout
 * from the supplied scope, in the constructor's parameter order, and returns a fresh view model.
 */
package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryTaskAbout
import com.torritia.tianding.model.repository.RepositoryUserAbout
import com.torritia.tianding.view.viewmodel.ARepairListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin calls this with its own scope as the first argument, taking the place of a definition's
 * receiver.
 */
internal object RepairListViewModelDefinition :
    Function2<Scope, DefinitionParameters, ARepairListViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): ARepairListViewModel =
        ARepairListViewModel(
            scope.get(RepositoryTaskAbout::class),
            scope.get(RepositoryUserAbout::class)
        )
}
