/*
 * Holds a payment's network status, reason, risk level and score, and type, each of which may be
 * null.
 */
package com.qualeno.android.core.model.response

data class PaymentOutcome(
    val networkStatus: String?,
    val reason: String?,
    val riskLevel: String?,
    val riskScore: Int?,
    val type: String?
)
