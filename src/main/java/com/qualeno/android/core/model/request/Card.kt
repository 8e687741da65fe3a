/*
 * Holds payment card details, created only through its Builder, which starts every field as an
 * empty string and returns itself from each setter so calls chain before build.
 */
package com.qualeno.android.core.model.request

class Card private constructor(
    val number: String,
    val expirationDate: String,
    val cvv: String,
    val cardHolderName: String?
) {
    data class Builder(
        private var number: String = "",
        private var expirationDate: String = "",
        private var cvv: String = "",
        private var cardHolderName: String? = ""
    ) {

        fun number(number: String) = apply { this.number = number }
        fun expirationDate(expirationDate: String) = apply { this.expirationDate = expirationDate }
        fun cvv(cvv: String) = apply { this.cvv = cvv }
        fun cardHolderName(cardHolderName: String?) = apply { this.cardHolderName = cardHolderName }
        /**
         * No validation happens here, so an unset number or cvv stays an empty string.
         */
        fun build() = Card(number, expirationDate, cvv, cardHolderName)
    }
}
