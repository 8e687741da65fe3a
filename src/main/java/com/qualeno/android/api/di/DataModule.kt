/*
 * Registers Koin singletons: one CIO-engine HttpClient, a KtorAPI built on it, and the vault and
 * payment core data sources, whose get() resolves by constructor parameter type.
 */
package com.qualeno.android.api.di

import com.qualeno.android.api.client.KtorAPI
import com.qualeno.android.api.client.RestApiClient
import com.qualeno.android.api.source.payment_core.PaymentCoreDataSource
import com.qualeno.android.api.source.payment_core.PaymentCoreDataSourceImpl
import com.qualeno.android.api.source.vault.VaultDataSource
import com.qualeno.android.api.source.vault.VaultDataSourceImpl
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import org.koin.dsl.module

/**
 * Module with data source dependencies
 */
val apiModule = module {
    // Koin builds this lazily on first request, then reuses it.
    single<HttpClient> { RestApiClient.get(CIO.create()) }

    // get() resolves the HttpClient singleton above.
    single<KtorAPI> { KtorAPI(get()) }

    single<VaultDataSource> { VaultDataSourceImpl(get()) }

    single<PaymentCoreDataSource> { PaymentCoreDataSourceImpl(get()) }
}
