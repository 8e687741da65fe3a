/*
 * Pairs a required payment outcome with an optional payment method string.
 */
package com.qualeno.android.core.model.response

data class PaymentCore(
    val outcome: PaymentOutcome,
    val paymentMethod: String?
)
