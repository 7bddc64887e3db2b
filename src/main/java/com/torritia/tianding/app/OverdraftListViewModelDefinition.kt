/*
 * Builds AOverdraftListViewModel for Koin from two scope lookups, RepositoryTaskAbout and
 * RepositoryUserAbout, creating a new view model on each call.
 */
package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryTaskAbout
import com.torritia.tianding.model.repository.RepositoryUserAbout
import com.torritia.tianding.view.viewmodel.AOverdraftListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OverdraftListViewModelDefinition :
    Function2<Scope, DefinitionParameters, AOverdraftListViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): AOverdraftListViewModel =
        AOverdraftListViewModel(
            scope.get(RepositoryTaskAbout::class),
            scope.get(RepositoryUserAbout::class)
        )
}
