package com.qualeno.android.vault.di

import com.qualeno.android.vault.core.VaultTransactionManager
import org.koin.dsl.module

internal val diModule = module {
    // One shared instance per Koin application; its VaultDataSource must be provided by another module
    // loaded into the same application.
    single { VaultTransactionManager(source = get()) }
}
