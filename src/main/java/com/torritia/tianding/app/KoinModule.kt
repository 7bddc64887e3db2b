/*
 * Declares the Koin dependency graph: screen ViewModels in viewModelModule, shared repositories in
 * repositoryModule, and a Gson and HttpHandle pair in otherSingleModule. Each get() inside a
 * ViewModel factory is resolved by the constructor parameter's type against all loaded modules. So
 * these three modules must be loaded together, as appModule bundles them, or any ViewModel needing
 * a type from another module fails when it is created. Nothing is built when the modules load;
 * instances appear on first request.
 */
package com.torritia.tianding.app

import com.google.gson.Gson
import com.torritia.tianding.model.repository.RepositoryMallAbout
import com.torritia.tianding.model.repository.RepositoryPublicAbout
import com.torritia.tianding.model.repository.RepositoryTaskAbout
import com.torritia.tianding.model.repository.RepositoryUserAbout
import com.torritia.tianding.net.HttpHandle
import com.torritia.tianding.view.viewmodel.ACreateAddressViewModel
import com.torritia.tianding.view.viewmodel.ALocationManageViewModel
import com.torritia.tianding.view.viewmodel.ALoginViewModel
import com.torritia.tianding.view.viewmodel.AMainViewModel
import com.torritia.tianding.view.viewmodel.AMallSearchViewModel
import com.torritia.tianding.view.viewmodel.ARegisterViewModel
import com.torritia.tianding.view.viewmodel.AUserAttestViewModel
import com.torritia.tianding.view.viewmodel.AWalletViewModel
import com.torritia.tianding.view.viewmodel.LMallViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

//—————————————————————————————————注入列表————————————————————————————————


val viewModelModule = module {
    // A viewModel factory runs when a screen first requests this ViewModel and is kept by that
    // screen's ViewModelStore. Each get() is filled by parameter type, here two values taken from
    // the other modules. A type declared in no loaded module makes creation throw at runtime, not
    // at startup.
    viewModel { AMainViewModel(get(), get()) }//注入主页面数据处理类
    viewModel { ALoginViewModel(get()) }//注入登录界面数据处理类
    viewModel { ARegisterViewModel(get()) }//注入注册逻辑处理类
    viewModel { AUserAttestViewModel(get(), get()) }//实名认证界面
    viewModel { ALocationManageViewModel(get()) }//地址管理界面
    viewModel { ACreateAddressViewModel(get()) }//新增地址管理界面
    viewModel { AWalletViewModel(get()) }//我的钱包的viewModel
    viewModel { LMallViewModel(get()) }//或者mall的viewModel
    viewModel { AMallSearchViewModel(get(), get()) }//或者商品搜索的viewModel
    // The *ViewModelDefinition.kt files of this package: one definition for each screen ViewModel.
    viewModel(definition = AAttestSelectViewModelDefinition)
    // This form takes a ready-made definition value instead of an inline block; Koin registers it
    // exactly like the block entries above.
    viewModel(definition = ACartDetailViewModelDefinition)
    viewModel(definition = AChangePasswordViewModelDefinition)
    viewModel(definition = ACollectViewModelDefinition)
    viewModel(definition = ACreateOrderViewModelDefinition)
    viewModel(definition = ACreateRepairViewModelDefinition)
    viewModel(definition = ACreateTaskViewModelDefinition)
    viewModel(definition = ACreditPayViewModelDefinition)
    viewModel(definition = AGoodsChannelViewModelDefinition)
    viewModel(definition = AGoodsCommentViewModelDefinition)
    viewModel(definition = AGoodsDetailViewModelDefinition)
    viewModel(definition = AInitViewModelDefinition)
    viewModel(definition = AInventoryViewModelDefinition)
    viewModel(definition = AMaintenanceRecordViewModelDefinition)
    viewModel(definition = AMyClientViewModelDefinition)
    viewModel(definition = AOrderDetailViewModelDefinition)
    viewModel(definition = AOrderViewModelDefinition)
    viewModel(definition = APayViewModelDefinition)
    viewModel(definition = AReconiliationListViewModelDefinition)
    viewModel(definition = ARepairDetailViewModelDefinition)
    viewModel(definition = ATaskDetailViewModelDefinition)
    viewModel(definition = AboutDriverListViewModelDefinition)
    viewModel(definition = CashVoucherViewModelDefinition)
    viewModel(definition = CreateOverdraftViewModelDefinition)
    viewModel(definition = FTaskListViewModelDefinition)
    viewModel(definition = GoodsListViewModelDefinition)
    viewModel(definition = InventoryListForRepairOrLogisticsViewModelDefinition)
    viewModel(definition = LogisticsDriverBandingViewModelDefinition)
    viewModel(definition = LogisticsQuotaListViewModelDefinition)
    viewModel(definition = LogisticsViewModelDefinition)
    viewModel(definition = NearbyRepairViewModelDefinition)
    viewModel(definition = OverdraftDetailViewModelDefinition)
    viewModel(definition = OverdraftListViewModelDefinition)
    viewModel(definition = RepairListViewModelDefinition)
    viewModel(definition = WithdrawLogViewModelDefinition)
    viewModel(definition = WithdrawViewModelDefinition)
}

/**
 * Each single is built lazily on its first get() and then shared. Every ViewModel asking for the
 * same repository type receives this one instance for the whole Koin container's lifetime.
 */
val repositoryModule = module {
    single { RepositoryMallAbout() }
    single { RepositoryUserAbout() }
    single { RepositoryTaskAbout() }
    single { RepositoryPublicAbout() }
}

/**
 * These two singletons follow the same lazy, shared rule and are reachable from any get() in the
 * modules above by their type.
 */
val otherSingleModule = module {
    single { Gson() }
    single { HttpHandle() }
}

//——————————————————————————————app入口————————————————————
val appModule = listOf(viewModelModule, repositoryModule, otherSingleModule)
