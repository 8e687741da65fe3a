package com.qualeno.payment_core.core

/**
 * Always returns the same singleton object; this is the one place to swap in another component.
 */
internal fun paymentCoreSdkComponent(): PaymentCoreSdkComponent {
    return PaymentCoreSdkModule
}
