/*
 * Koin definition for ANearbyRepairViewModel that resolves both RepositoryUserAbout and
 * RepositoryPublicAbout from the given scope and builds a new view model from them.
 */
package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryPublicAbout
import com.torritia.tianding.model.repository.RepositoryUserAbout
import com.torritia.tianding.view.viewmodel.ANearbyRepairViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NearbyRepairViewModelDefinition :
    Function2<Scope, DefinitionParameters, ANearbyRepairViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): ANearbyRepairViewModel =
        ANearbyRepairViewModel(
            scope.get(RepositoryUserAbout::class),
            scope.get(RepositoryPublicAbout::class)
        )
}
