package com.torritia.tianding.app

import com.torritia.tianding.model.repository.RepositoryUserAbout
import com.torritia.tianding.view.viewmodel.AChangePasswordViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @Description: 忘记密码视图
 */
val AChangePasswordViewModelDefinition: Scope.(DefinitionParameters) -> AChangePasswordViewModel = { AChangePasswordViewModel(get<RepositoryUserAbout>()) }
