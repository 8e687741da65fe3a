/*
 * Names a payment gateway and its logo, both optional strings.
 */
package com.qualeno.android.core.model.response

data class PaymentGateway(
    val logo: String?,
    val name: String?
)
