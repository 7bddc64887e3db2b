/*
 * Supplies Koin with a factory for AAboutDriverListViewModel. Each invoke asks the given scope for
 * its RepositoryUserAbout and passes it to a newly constructed view model.
 */
package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryUserAbout
import com.torritia.tianding.view.viewmodel.AAboutDriverListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AboutDriverListViewModelDefinition :
    Function2<Scope, DefinitionParameters, AAboutDriverListViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): AAboutDriverListViewModel =
        AAboutDriverListViewModel(
            scope.get(RepositoryUserAbout::class)
        )
}
