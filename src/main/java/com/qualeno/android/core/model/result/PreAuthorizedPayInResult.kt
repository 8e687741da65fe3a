/*
 * Immutable value holder for a pay-in made against a pre-authorization: parties, wallets, three
 * fund amounts, two Int dates and status and result strings.
 */
package com.qualeno.android.core.model.result

/**
 * Only debitedWalletId may be null; every other field must be supplied non-null when the result is
 * constructed.
 */
data class PreAuthorizedPayInResult(
    val authorId: String,
    val creationDate: Int,
    val creditedFunds: FeesCreditedDebitedFunds,
    val creditedUserId: String,
    val creditedWalletId: String,
    val debitedFunds: FeesCreditedDebitedFunds,
    val debitedWalletId: String?,
    val executionDate: Int,
    val executionType: String,
    val fees: FeesCreditedDebitedFunds,
    val id: String,
    val nature: String,
    val paymentType: String,
    val preAuthorizationId: String,
    val resultCode: String,
    val resultMessage: String,
    val status: String,
    val tag: String,
    val type: String
)
