package com.qualeno.android.core.model.response

import com.qualeno.android.core.model.request.BillingShipping
import com.qualeno.android.core.model.request.BrowserInfo
import com.qualeno.android.core.model.request.FeesCreditedDebitedFunds
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A card pay-in or pre-authorization as the REST API returns it, with PascalCase JSON keys.
 * Nullable fields default to null, so the API may leave them out.
 */
@Serializable
internal data class CreateDirectPayInRestResponse(
    @SerialName("Applied3DSVersion") val applied3DSVersion: String? = null,
    @SerialName("AuthorId") val authorId: String,
    @SerialName("Billing") val billing: BillingShipping? = null,
    @SerialName("BrowserInfo") val browserInfo: BrowserInfo? = null,
    @SerialName("CardId") val cardId: String,
    @SerialName("CreationDate") val creationDate: Int,
    @SerialName("CreditedFunds") val creditedFunds: FeesCreditedDebitedFunds,
    @SerialName("CreditedUserId") val creditedUserId: String? = null,
    @SerialName("CreditedWalletId") val creditedWalletId: String? = null,
    @SerialName("Culture") val culture: String,
    @SerialName("DebitedFunds") val debitedFunds: FeesCreditedDebitedFunds? = null,
    @SerialName("DebitedWalletId") val debitedWalletId: String? = null,
    @SerialName("ExecutionDate") val executionDate: Int? = null,
    @SerialName("ExecutionType") val executionType: String,
    @SerialName("Fees") val fees: FeesCreditedDebitedFunds? = null,
    @SerialName("Id") val id: String,
    @SerialName("IpAddress") val ipAddress: String,
    @SerialName("Nature") val nature: String,
    @SerialName("PaymentType") val paymentType: String,
    @SerialName("RecurringPayinRegistrationId") val recurringPayInRegistrationId: String? = null,
    @SerialName("Requested3DSVersion") val requested3DSVersion: String? = null,
    @SerialName("ResultCode") val resultCode: String? = null,
    @SerialName("ResultMessage") val resultMessage: String? = null,
    @SerialName("SecureMode") val secureMode: String,
    @SerialName("SecureModeNeeded") val secureModeNeeded: Boolean,
    @SerialName("SecureModeRedirectURL") val secureModeRedirectURL: String? = null,
    @SerialName("SecureModeReturnURL") val secureModeReturnURL: String? = null,
    @SerialName("SecurityInfo") val securityInfo: SecurityInfo? = null,
    @SerialName("Shipping") val shipping: BillingShipping? = null,
    @SerialName("StatementDescriptor") val statementDescriptor: String,
    @SerialName("Status") val status: String,
    @SerialName("Tag") val tag: String,
    @SerialName("Type") val type: String
)
