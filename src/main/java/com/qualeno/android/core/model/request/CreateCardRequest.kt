/*
 * Carries the owner id, optional tag, card type and currency for a card creation request. It is
 * assembled through Builder, whose apply-based setters return the builder itself so calls can
 * chain before build() invokes the private constructor.
 */
package com.qualeno.android.core.model.request

import com.qualeno.android.core.model.objectclass.CardType
import com.qualeno.android.core.model.objectclass.Currency

class CreateCardRequest private constructor(
    val tag: String?,
    val userId: String,
    val cardType: CardType,
    val currency: Currency
) {
    data class Builder(
        private var tag: String? = null,
        private var userId: String = "",
        private var cardType: CardType = CardType.CB_VISA_MASTERCARD,
        private var currency: Currency = Currency.EUR
    ) {
        fun tag(tag: String?) = apply { this.tag = tag }
        fun userId(userId: String) = apply { this.userId = userId }
        fun cardType(cardType: CardType) = apply { this.cardType = cardType }
        fun currency(currency: Currency) = apply { this.currency = currency }
        /**
         * Fields never set keep their defaults (null tag, empty userId, CB_VISA_MASTERCARD, EUR),
         * and no validation happens here.
         */
        fun build() = CreateCardRequest(tag, userId, cardType, currency)
    }
}
