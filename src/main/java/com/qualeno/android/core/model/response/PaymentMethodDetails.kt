/*
 * Payment method facts such as expiry and number, each possibly null.
 */
package com.qualeno.android.core.model.response

data class PaymentMethodDetails(
    val expires: String?,
    val fingerprint: String?,
    val id: String?,
    val number: String?,
    val paymentMethod: String?
)
