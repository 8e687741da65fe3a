package com.qualeno.android.core.model.result

import com.qualeno.android.core.model.objectclass.Currency

/**
 * An amount in the currency's minor unit; the amount may be absent.
 */
data class FeesCreditedDebitedFunds(
    val amount: Int?,
    val currency: Currency
)
