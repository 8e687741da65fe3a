package com.qualeno.android.core.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request body for a pay-in of a pre-authorization, with PascalCase JSON keys.
 */
@Serializable
data class CreatePreAuthPayInRestRequest(
    @SerialName("AuthorId") val authorId: String,
    @SerialName("CreditedUserId") val creditedUserId: String,
    @SerialName("CreditedWalletId") val creditedWalletId: String,
    @SerialName("DebitedFunds") val debitedFunds: FeesCreditedDebitedFunds,
    @SerialName("DebitedWalletId") val debitedWalletId: String?,
    @SerialName("Fees") val fees: FeesCreditedDebitedFunds,
    @SerialName("PreauthorizationId") val preauthorizationId: String,
    @SerialName("Tag") val tag: String
)
