package com.qualeno.android.core.util

import com.qualeno.android.core.model.CardRegistration
import com.qualeno.android.core.model.paymentmethods.GooglepayObject
import com.qualeno.android.core.model.request.Card
import java.util.Calendar

/**
 * A registration can be tokenized when it exists and every value the tokenization and the update
 * send is filled in.
 */
fun CardRegistration?.isValid(): Boolean =
    this != null && id.isNotBlank() && userId.isNotBlank() && accessKey.isNotBlank() &&
        preRegistrationData.isNotBlank() && cardRegistrationURL.isNotBlank()

/**
 * Google Pay needs the merchant, the gateway, the transaction and the card parameters.
 */
fun GooglepayObject?.isValid(): Boolean =
    this != null && merchantName != null && gateway != null && gatewayMerchantId != null &&
        transactionInfo != null && cardParameters != null

/**
 * The number must be valid for its scheme and the CVV at least three digits; the expiry date and
 * the CVV's upper bound are checked on their own.
 */
fun Card.isValidCardRequest(): Boolean =
    CardUtils.isValidCardNumber(number) && cvv.length >= 3 && cvv.all { it.isDigit() }

/**
 * Takes the date as MMYY, the form the tokenization sends.
 */
fun validateExpiringDate(expirationDate: String): Boolean {
    if (expirationDate.length != 4 || !expirationDate.all { it.isDigit() }) return false
    return validateExpiringDate(
        expirationDate.substring(0, 2).toInt(),
        expirationDate.substring(2, 4).toInt()
    )
}

/**
 * True for a month 1 to 12 of a year (two digits mean 20YY) that is not yet over: a card
 * expires at the end of its month.
 */
fun validateExpiringDate(month: Int, year: Int): Boolean {
    if (month !in 1..12) return false
    val fullYear = if (year < 100) 2000 + year else year
    val now = Calendar.getInstance()
    val currentYear = now.get(Calendar.YEAR)
    val currentMonth = now.get(Calendar.MONTH) + 1
    return fullYear > currentYear || (fullYear == currentYear && month >= currentMonth)
}
