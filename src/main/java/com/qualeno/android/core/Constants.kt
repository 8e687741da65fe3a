/*
 * Fixed payment settings shared as one object: the accepted card networks and auth methods, the
 * gateway tokenization parameters, and the country and currency codes.
 */
package com.qualeno.android.core

object Constants {
    val SUPPORTED_NETWORKS = listOf("MASTERCARD", "VISA")
    val SUPPORTED_METHODS = listOf("CRYPTOGRAM_3DS")

    const val PAYMENT_GATEWAY_TOKENIZATION_NAME = "whenthen";

    val PAYMENT_GATEWAY_TOKENIZATION_PARAMETERS = mapOf(
        "gateway" to PAYMENT_GATEWAY_TOKENIZATION_NAME,
        "gatewayMerchantId" to "gatewayMerchantId_fromWhenThen"
    )

    const val COUNTRY_CODE = "FI"
    const val CURRENCY_CODE = "USD"
}
