/*
 * Holds the fields of a pay-in made against a pre-authorization, and is created only through the
 * nested Builder because the constructor is private. Callers chain setters, each returning the
 * same Builder via apply, then call build to copy the current values into a request whose
 * properties are all read-only.
 */
package com.qualeno.android.core.model.request

class PreAuthorizationPayInRequest private constructor(
    val authorId: String,
    val creditedUserId: String,
    val creditedWalletId: String,
    val debitedFunds: FeesCreditedDebitedFunds?,
    val debitedWalletId: String?,
    val fees: FeesCreditedDebitedFunds?,
    val preAuthorizationId: String,
    val tag: String
) {
    /**
     * Unset string fields stay empty rather than null, while debited funds, debited wallet and
     * fees stay null unless set; build checks none of them, so an empty preAuthorizationId passes
     * through unchanged.
     */
    data class Builder(
        private var authorId: String = "",
        private var creditedUserId: String = "",
        private var creditedWalletId: String = "",
        private var debitedFunds: FeesCreditedDebitedFunds? = null,
        private var debitedWalletId: String? = null,
        private var fees: FeesCreditedDebitedFunds? = null,
        private var preAuthorizationId: String = "",
        private var tag: String = ""
    ) {
        fun authorId(authorId: String) = apply { this.authorId = authorId }
        fun creditedUserId(creditedUserId: String) = apply { this.creditedUserId = creditedUserId }
        fun creditedWalletId(creditedWalletId: String) =
            apply { this.creditedWalletId = creditedWalletId }

        /**
         * Setters here take non-null values only, so once set, these nullable fields cannot be
         * cleared back to null through the Builder.
         */
        fun debitedFunds(debitedFunds: FeesCreditedDebitedFunds) =
            apply { this.debitedFunds = debitedFunds }

        fun debitedWalletId(debitedWalletId: String) =
            apply { this.debitedWalletId = debitedWalletId }

        fun fees(fees: FeesCreditedDebitedFunds) = apply { this.fees = fees }
        fun preAuthorizationId(preAuthorizationId: String) =
            apply { this.preAuthorizationId = preAuthorizationId }

        fun tag(tag: String) = apply { this.tag = tag }
        fun build() = PreAuthorizationPayInRequest(
            authorId = authorId,
            creditedUserId = creditedUserId,
            creditedWalletId = creditedWalletId,
            debitedFunds = debitedFunds,
            debitedWalletId = debitedWalletId,
            fees = fees,
            preAuthorizationId = preAuthorizationId,
            tag = tag
        )
    }
}
