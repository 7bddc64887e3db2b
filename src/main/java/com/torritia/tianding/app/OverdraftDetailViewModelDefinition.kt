/*
 * Gives Koin a way to build AOverdraftDetailViewModel. Invoke looks up RepositoryTaskAbout in the
 * scope it is handed and wraps it in a newly created view model.
 */
package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryTaskAbout
import com.torritia.tianding.view.viewmodel.AOverdraftDetailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OverdraftDetailViewModelDefinition :
    Function2<Scope, DefinitionParameters, AOverdraftDetailViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): AOverdraftDetailViewModel =
        AOverdraftDetailViewModel(
            scope.get(RepositoryTaskAbout::class)
        )
}
