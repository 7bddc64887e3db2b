/*
 * Lets Koin create ALogisticsDriverBandingViewModel from the RepositoryUserAbout that the given
 * scope resolves. Nothing is cached here, so each call returns a new view model.
 */
package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryUserAbout
import com.torritia.tianding.view.viewmodel.ALogisticsDriverBandingViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LogisticsDriverBandingViewModelDefinition :
    Function2<Scope, DefinitionParameters, ALogisticsDriverBandingViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): ALogisticsDriverBandingViewModel =
        ALogisticsDriverBandingViewModel(
            scope.get(RepositoryUserAbout::class)
        )
}
