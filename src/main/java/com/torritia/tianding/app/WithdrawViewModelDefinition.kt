/*
 * Koin definition that wires the scope's RepositoryUserAbout into a newly constructed
 * AWithdrawViewModel whenever Koin calls it.
 */
package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryUserAbout
import com.torritia.tianding.view.viewmodel.AWithdrawViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * As an object, it is created once and can be handed to Koin directly as a definition function.
 */
internal object WithdrawViewModelDefinition :
    Function2<Scope, DefinitionParameters, AWithdrawViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): AWithdrawViewModel =
        AWithdrawViewModel(
            scope.get(RepositoryUserAbout::class)
        )
}
