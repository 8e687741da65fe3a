package com.qualeno.payment_core.core

/**
 * Lets callers get the transaction manager factory without depending on the Koin-backed object.
 */
internal interface PaymentCoreSdkComponent {
    val transactionManagerFactory: Factory<PaymentCoreTransactionManager>
}
