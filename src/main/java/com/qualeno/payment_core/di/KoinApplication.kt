/*
 * Builds a standalone Koin application from diModule and apiModule, and start publishes it to
 * KoinContext for CustomKoinComponent lookups.
 */
package com.qualeno.payment_core.di

import com.qualeno.android.api.di.apiModule
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication

val diApp: KoinApplication = koinApplication {
    modules(diModule + apiModule)
}

fun start() {
    KoinContext.koinApp = diApp
}
