/*
 * Koin definition that builds ACreateOverdraftViewModel from RepositoryTaskAbout and
 * RepositoryPublicAbout, both looked up in the calling scope.
 */
package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryPublicAbout
import com.torritia.tianding.model.repository.RepositoryTaskAbout
import com.torritia.tianding.view.viewmodel.ACreateOverdraftViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CreateOverdraftViewModelDefinition :
    Function2<Scope, DefinitionParameters, ACreateOverdraftViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): ACreateOverdraftViewModel =
        ACreateOverdraftViewModel(
            scope.get(RepositoryTaskAbout::class),
            scope.get(RepositoryPublicAbout::class)
        )
}
