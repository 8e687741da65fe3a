/*
 * Nullable funds amount and currency, created only through a builder whose apply-based setters
 * return it for chaining.
 */
package com.qualeno.android.core.model.request

import com.qualeno.android.core.model.objectclass.Currency

class FundsRequest private constructor(
    val amount: Int?,
    val currency: Currency?
) {
    /**
     * Defaults are 0 and EUR, and a setter given null overrides them.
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

        fun build() = FundsRequest(
            amount,
            currency
        )
    }
}
