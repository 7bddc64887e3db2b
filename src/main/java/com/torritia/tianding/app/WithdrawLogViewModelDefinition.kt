/*
 * Creates AWithdrawLogViewModel for Koin, taking RepositoryUserAbout from the scope passed to
 * invoke. No state is kept between calls, so every call yields a separate view model.
 */
package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryUserAbout
import com.torritia.tianding.view.viewmodel.AWithdrawLogViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WithdrawLogViewModelDefinition :
    Function2<Scope, DefinitionParameters, AWithdrawLogViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): AWithdrawLogViewModel =
        AWithdrawLogViewModel(
            scope.get(RepositoryUserAbout::class)
        )
}
