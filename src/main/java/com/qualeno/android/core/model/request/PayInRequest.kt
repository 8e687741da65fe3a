/*
 * Holds the data for a card pay-in request, which can only be created through the nested fluent
 * Builder because the constructor is private. The Builder keeps mutable private fields with
 * defaults, and each setter changes one field and returns the same builder so calls can be
 * chained. build() copies the builder's current values into a new read-only PayInRequest, so the
 * same builder can be changed and built again without affecting earlier results.
 */
package com.qualeno.android.core.model.request

import com.qualeno.android.core.model.objectclass.SecureMode

/**
 * Private, so the Builder's build() is the only way to create an instance.
 */
class PayInRequest private constructor(
    val authorId: String,
    val billing: BillingRequest?,
    val browserInfo: BrowserInfoRequest?,
    val cardId: String,
    val creditedUserId: String,
    val creditedWalletId: String,
    val debitedFunds: DebitedFundsRequest?,
    val fees: FeesRequest?,
    val ipAddress: String,
    val secureMode: SecureMode,
    val secureModeRedirectURL: String?,
    val secureModeReturnURL: String?,
    val shipping: ShippingRequest?,
    val statementDescriptor: String,
    val profilerAttemptReference: String?,
    val culture: String?,
    val tag: String
) {

    /**
     * As a data class, its generated equals and hashCode read the mutable fields, so two builders
     * compare equal only while their current values match.
     */
    data class Builder(
        private var authorId: String = "",
        private var billing: BillingRequest? = null,
        private var browserInfo: BrowserInfoRequest? = null,
        private var cardId: String = "",
        private var creditedUserId: String = "",
        private var creditedWalletId: String = "",
        private var debitedFunds: DebitedFundsRequest? = null,
        private var fees: FeesRequest? = null,
        private var ipAddress: String = "",
        private var secureMode: SecureMode = SecureMode.DEFAULT,
        private var secureModeRedirectURL: String? = null,
        private var secureModeReturnURL: String? = null,
        private var shipping: ShippingRequest? = null,
        private var statementDescriptor: String = "",
        private var profilerAttemptReference: String? = null,
        private var culture: String? = null,
        private var tag: String = ""
    ) {

        /**
         * apply runs the assignment and returns this builder, which is what lets callers chain
         * setters before build().
         */
        fun authorId(authorId: String) = apply { this.authorId = authorId }
        fun billing(billing: BillingRequest?) = apply { this.billing = billing }
        fun browserInfo(browserInfo: BrowserInfoRequest?) = apply { this.browserInfo = browserInfo }
        fun cardId(cardId: String) = apply { this.cardId = cardId }
        fun creditedUserId(creditedUserId: String) =
            apply { this.creditedUserId = creditedUserId }

        fun creditedWalletId(creditedWalletId: String) =
            apply { this.creditedWalletId = creditedWalletId }

        fun debitedFunds(debitedFunds: DebitedFundsRequest?) =
            apply { this.debitedFunds = debitedFunds }

        fun fees(fees: FeesRequest?) = apply { this.fees = fees }
        fun ipAddress(ipAddress: String) = apply { this.ipAddress = ipAddress }
        fun secureMode(secureMode: SecureMode) = apply { this.secureMode = secureMode }
        fun secureModeRedirectURL(secureModeRedirectURL: String?) =
            apply { this.secureModeRedirectURL = secureModeRedirectURL }

        fun secureModeReturnURL(secureModeReturnURL: String?) =
            apply { this.secureModeReturnURL = secureModeReturnURL }

        fun shipping(shipping: ShippingRequest?) = apply { this.shipping = shipping }
        fun statementDescriptor(statementDescriptor: String) =
            apply { this.statementDescriptor = statementDescriptor }

        fun profilerAttemptReference(profilerAttemptReference: String?) =
            apply { this.profilerAttemptReference = profilerAttemptReference }

        fun culture(culture: String?) = apply { this.culture = culture }
        fun tag(tag: String) = apply { this.tag = tag }

        /**
         * No values are checked here. Arguments are passed by position and many neighbouring
         * parameters are Strings, so swapping two of them would still compile but fill the wrong
         * fields.
         */
        fun build(): PayInRequest {
            return PayInRequest(
                authorId,
                billing,
                browserInfo,
                cardId,
                creditedUserId,
                creditedWalletId,
                debitedFunds,
                fees,
                ipAddress,
                secureMode,
                secureModeRedirectURL,
                secureModeReturnURL,
                shipping,
                statementDescriptor,
                profilerAttemptReference,
                culture,
                tag
            )
        }
    }
}
