/*
 * Supplies PaymentCoreTransactionManager instances: each create() call builds a new manager around
 * a PaymentCoreDataSource obtained from the inherited Koin component. The delegate is read right
 * away in the constructor call, so create() only works once the Koin container already provides a
 * PaymentCoreDataSource.
 */
package com.qualeno.payment_core.core

import com.qualeno.android.api.source.payment_core.PaymentCoreDataSource
import com.qualeno.payment_core.di.CustomKoinComponent
import org.koin.core.component.inject

internal object PaymentCoreSdkModule : CustomKoinComponent(), PaymentCoreSdkComponent {

    override val transactionManagerFactory: Factory<PaymentCoreTransactionManager> =
        object : Factory<PaymentCoreTransactionManager> {
            override fun create(): PaymentCoreTransactionManager {
                val paymentCoreDataSource: PaymentCoreDataSource by inject()
                return PaymentCoreTransactionManager(paymentCoreDataSource)
            }
        }

}
