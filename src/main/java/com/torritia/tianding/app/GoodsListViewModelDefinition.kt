/*
 * Builds a new AGoodsListViewModel each time Koin invokes it, taking its RepositoryMallAbout from
 * whatever scope Koin passes in.
 */
package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryMallAbout
import com.torritia.tianding.view.viewmodel.AGoodsListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GoodsListViewModelDefinition :
    Function2<Scope, DefinitionParameters, AGoodsListViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): AGoodsListViewModel =
        AGoodsListViewModel(
            scope.get(RepositoryMallAbout::class)
        )
}
