/*
 * Nullable fee amount and currency, created only through a chaining builder that passes its
 * private fields to the constructor.
 */
package com.qualeno.android.core.model.request

import com.qualeno.android.core.model.objectclass.Currency

class FeesRequest private constructor(
    val amount: Int?,
    val currency: Currency?
) {
    /**
     * Passing null to a setter replaces its 0 or EUR default.
     */
    data class Builder(
        private var amount: Int? = 0,
        private var currency: Currency? = Currency.EUR
    ) {
        fun amount(amount: Int?) = apply {
            this.amount = amount
        }

        fun currency(currency: Currency?) = apply {
            this.currency = currency
        }

        fun build() = FeesRequest(
            amount,
            currency
        )
    }
}
