/*
 * Constructs ALogisticsViewModel for Koin, using the RepositoryUserAbout registered in the
 * supplied scope. A fresh view model is returned each time the function is invoked.
 */
package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryUserAbout
import com.torritia.tianding.view.viewmodel.ALogisticsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LogisticsViewModelDefinition :
    Function2<Scope, DefinitionParameters, ALogisticsViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): ALogisticsViewModel =
        ALogisticsViewModel(
            scope.get(RepositoryUserAbout::class)
        )
}
