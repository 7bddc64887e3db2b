/*
 * Acts as a Koin definition for ACashVoucherViewModel, matching the Scope-plus-parameters function
 * shape Koin expects. Every call builds a fresh view model around the scope's RepositoryMallAbout.
 */
package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryMallAbout
import com.torritia.tianding.view.viewmodel.ACashVoucherViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CashVoucherViewModelDefinition :
    Function2<Scope, DefinitionParameters, ACashVoucherViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): ACashVoucherViewModel =
        ACashVoucherViewModel(
            scope.get(RepositoryMallAbout::class)
        )
}
