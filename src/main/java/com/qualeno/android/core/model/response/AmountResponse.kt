package com.qualeno.android.core.model.response

/**
 * An amount in the currency's minor unit; either part may be absent.
 */
data class AmountResponse(
    val amount: Int?,
    val currency: String?
)
