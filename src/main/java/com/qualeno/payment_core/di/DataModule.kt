/*
 * Koin module that registers one shared PaymentCoreTransactionManager, built from whatever
 * PaymentCoreDataSource the same container provides.
 */
package com.qualeno.payment_core.di

import com.qualeno.android.api.source.payment_core.PaymentCoreDataSource
import com.qualeno.payment_core.core.PaymentCoreTransactionManager
import org.koin.dsl.module

val diModule = module {
    single {
        PaymentCoreTransactionManager(
            get<PaymentCoreDataSource>()
        )
    }
}
