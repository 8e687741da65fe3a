/*
 * Immutable amount and currency pair, built only through a chaining builder whose setters
 * overwrite private fields.
 */
package com.qualeno.android.core.model.request

import com.qualeno.android.core.model.objectclass.Currency

class DebitedFundsRequest private constructor(
    val amount: Int,
    val currency: Currency
) {
    /**
     * With no setter called, build() yields an amount of 0 in EUR.
     */
    data class Builder(
        private var amount: Int = 0,
        private var currency: Currency = Currency.EUR
    ) {
        fun amount(amount: Int) = apply {
            this.amount = amount
        }

        fun currency(currency: Currency) = apply {
            this.currency = currency
        }

        fun build() = DebitedFundsRequest(
            amount,
            currency
        )
    }
}
