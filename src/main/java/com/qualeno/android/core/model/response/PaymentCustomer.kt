/*
 * A payment's customer, with email and id both possibly null.
 */
package com.qualeno.android.core.model.response

data class PaymentCustomer(
    val email: String?,
    val id: String?
)
