/*
 * Provides a Koin definition for ALogisticsQuotaListViewModel that pulls RepositoryUserAbout out
 * of the calling scope. It implements Function2 directly, so it fits wherever Koin expects a
 * definition lambda.
 */
package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryUserAbout
import com.torritia.tianding.view.viewmodel.ALogisticsQuotaListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LogisticsQuotaListViewModelDefinition :
    Function2<Scope, DefinitionParameters, ALogisticsQuotaListViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): ALogisticsQuotaListViewModel =
        ALogisticsQuotaListViewModel(
            scope.get(RepositoryUserAbout::class)
        )
}
