/*
 * Exposes the transaction manager factory; paymentCoreSdkComponent() returns the
 * PaymentCoreSdkModule singleton behind it.
 */
package com.qualeno.payment_core.core

internal interface PaymentCoreSdkComponent {
    val transactionManagerFactory: Factory<PaymentCoreTransactionManager>
}

internal fun paymentCoreSdkComponent(): PaymentCoreSdkComponent {
    return PaymentCoreSdkModule
}
