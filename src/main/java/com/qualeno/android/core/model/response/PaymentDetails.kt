/*
 * Breaks down a payment where only net is required; fees, tax, local amount, exchange rate and
 * descriptors may each be null.
 */
package com.qualeno.android.core.model.response

data class PaymentDetails(
    val description: String?,
    val exchangeRate: String?,
    val fee: AmountResponse?,
    val localAmount: AmountResponse?,
    val localCurrency: String?,
    val net: AmountResponse,
    val processingFee: AmountResponse?,
    val statementDescriptor: String?,
    val tax: AmountResponse?
)
