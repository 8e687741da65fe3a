package com.qualeno.payment_core.core

/**
 * Lets callers get the transaction manager factory without depending on the Koin-backed object.
 */
interface PaymentCoreSdkComponent {
    val transactionManagerFactory: Factory<PaymentCoreTransactionManager>
}
