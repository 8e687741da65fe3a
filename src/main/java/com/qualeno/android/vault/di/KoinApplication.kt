/*
 * Builds a standalone Koin application from both modules; start() publishes it via KoinContext.
 */
package com.qualeno.android.vault.di

import com.qualeno.android.api.di.apiModule
import org.koin.dsl.koinApplication

internal val diApp = koinApplication {
    modules(
        diModule + apiModule
    )
}

internal fun start(){
    KoinContext.koinApp = diApp
}
