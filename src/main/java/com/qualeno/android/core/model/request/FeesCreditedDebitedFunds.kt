/*
 * Serializable amount and currency pair with capitalized JSON keys and both fields nullable.
 */
package com.qualeno.android.core.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FeesCreditedDebitedFunds(
    @SerialName("Amount") val amount: Int?,
    @SerialName("Currency") val currency: String?
)
