/*
 * Holds the JSON reply to a pre-authorization pay-in request as an immutable value. Each property
 * takes its data from the PascalCase key named in its SerialName rather than from its own name,
 * and the three money fields share the FeesCreditedDebitedFunds type.
 */
package com.qualeno.android.core.model.response

import com.qualeno.android.core.model.request.FeesCreditedDebitedFunds
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property lacks a default, so decoding fails if any key is missing. DebitedWalletId alone
 * also accepts JSON null. CreationDate and ExecutionDate decode as Int, so a number outside the
 * 32-bit range fails decoding.
 */
@Serializable
data class CreatePreAuthorizationPayInRestResponse(
    @SerialName("AuthorId")
    val authorId: String,
    @SerialName("CreationDate")
    val creationDate: Int,
    @SerialName("CreditedFunds")
    val creditedFunds: FeesCreditedDebitedFunds,
    @SerialName("CreditedUserId")
    val creditedUserId: String,
    @SerialName("CreditedWalletId")
    val creditedWalletId: String,
    @SerialName("DebitedFunds")
    val debitedFunds: FeesCreditedDebitedFunds,
    @SerialName("DebitedWalletId")
    val debitedWalletId: String?,
    @SerialName("ExecutionDate")
    val executionDate: Int,
    @SerialName("ExecutionType")
    val executionType: String,
    @SerialName("Fees")
    val fees: FeesCreditedDebitedFunds,
    @SerialName("Id")
    val id: String,
    @SerialName("Nature")
    val nature: String,
    @SerialName("PaymentType")
    val paymentType: String,
    @SerialName("PreauthorizationId")
    val preauthorizationId: String,
    @SerialName("ResultCode")
    val resultCode: String,
    @SerialName("ResultMessage")
    val resultMessage: String,
    @SerialName("Status")
    val status: String,
    @SerialName("Tag")
    val tag: String,
    @SerialName("Type")
    val type: String
)
