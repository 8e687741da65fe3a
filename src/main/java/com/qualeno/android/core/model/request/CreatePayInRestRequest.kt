/*
 * Describes one request body as a kotlinx.serialization data class, and each property is written
 * under the exact key named in its @SerialName, not under its Kotlin name.
 */
package com.qualeno.android.core.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Billing and Shipping share one type, as do DebitedFunds and Fees. Only SecureModeReturnURL,
 * ProfilingAttemptReference and Culture may be null, and whether a null one is sent or left out
 * depends on the Json instance that encodes this class.
 */
@Serializable
internal data class CreatePayInRestRequest(
    @SerialName("AuthorId") val authorId: String,
    @SerialName("Billing") val billing: BillingShipping,
    @SerialName("BrowserInfo") val browserInfo: BrowserInfo,
    @SerialName("CardId") val cardId: String,
    @SerialName("CreditedUserId") val creditedUserId: String,
    @SerialName("CreditedWalletId") val creditedWalletId: String,
    @SerialName("DebitedFunds") val debitedFunds: FeesCreditedDebitedFunds,
    @SerialName("Fees") val fees: FeesCreditedDebitedFunds,
    @SerialName("IpAddress") val ipAddress: String,
    @SerialName("SecureModeReturnURL") val secureModeReturnURL: String?,
    @SerialName("Shipping") val shipping: BillingShipping,
    @SerialName("StatementDescriptor") val statementDescriptor: String,
    @SerialName("Tag") val tag: String,
    @SerialName("ProfilingAttemptReference") val profilingAttemptReference: String?,
    @SerialName("Culture") val culture: String?,
)
