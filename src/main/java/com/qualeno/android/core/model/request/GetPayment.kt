/*
 * Wraps one payment id, created only through a builder whose paymentId defaults to an empty
 * string.
 */
package com.qualeno.android.core.model.request

class GetPayment private constructor(
    val paymentId: String
) {
    data class Builder(
        var paymentId: String = ""
    ) {
        fun paymentId(paymentId: String) = apply { this.paymentId = paymentId }

        fun build() = GetPayment(
            paymentId = paymentId
        )
    }
}
