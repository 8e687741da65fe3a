/*
 * Builds what the Google Pay API needs from a GooglepayObject: a PaymentsClient for the chosen
 * environment, the isReadyToPay request and the payment data request. Both requests start from
 * baseRequest. The readiness check lists the card method without a tokenization specification,
 * while the payment data request and the button get it through toAllowedPaymentMethods. Each
 * helper returns a new JSONObject, so adding keys to one result leaves the others untouched.
 */
package com.qualeno.android.checkout.utils

import android.content.Context
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.qualeno.android.core.Constants
import com.qualeno.android.core.model.paymentmethods.GooglepayObject
import com.qualeno.android.core.util.Environment
import org.json.JSONArray
import org.json.JSONObject

object PaymentsUtil {

    /**
     * Production uses Google Pay's production environment; the sandbox uses its test one.
     */
    fun createPaymentsClient(context: Context, environment: Environment): PaymentsClient {
        // Any environment other than PRODUCTION, the sandbox included, maps to the test
        // environment.
        val walletOptions = Wallet.WalletOptions.Builder()
            .setEnvironment(
                if (environment == Environment.PRODUCTION) {
                    WalletConstants.ENVIRONMENT_PRODUCTION
                } else {
                    WalletConstants.ENVIRONMENT_TEST
                }
            )
            .build()
        return Wallet.getPaymentsClient(context, walletOptions)
    }
}

private fun baseRequest() = JSONObject()
    .put("apiVersion", 2)
    .put("apiVersionMinor", 0)

/**
 * The CARD method without tokenization: the object's auth methods and networks, or the defaults in
 * Constants where the object names none.
 */
private fun GooglepayObject.baseCardPaymentMethod(): JSONObject {
    // orEmpty then ifEmpty send a null cardParameters, a null list and an empty list alike to the
    // defaults; only a list with at least one entry is used as given.
    val authMethods = cardParameters?.allowedAuthMethods.orEmpty().ifEmpty { Constants.SUPPORTED_METHODS }
    val networks = cardParameters?.allowedCardNetworks.orEmpty().ifEmpty { Constants.SUPPORTED_NETWORKS }
    return JSONObject()
        .put("type", "CARD")
        .put(
            "parameters", JSONObject()
                .put("allowedAuthMethods", JSONArray(authMethods))
                .put("allowedCardNetworks", JSONArray(networks))
                .put("billingAddressRequired", billingAddressRequired)
        )
}

/**
 * The gateway that tokenizes the card: the object's gateway and merchant id, or the defaults in
 * Constants where the object leaves them empty.
 */
private fun GooglepayObject.tokenizationSpecification(): JSONObject {
    // A null or empty gateway takes the default parameters whole, so gatewayMerchantId is then
    // ignored; a set gateway with a null merchant id sends an empty gatewayMerchantId.
    val parameters = if (gateway.isNullOrEmpty()) {
        Constants.PAYMENT_GATEWAY_TOKENIZATION_PARAMETERS
    } else {
        mapOf(
            "gateway" to gateway,
            "gatewayMerchantId" to gatewayMerchantId.orEmpty()
        )
    }
    return JSONObject()
        .put("type", "PAYMENT_GATEWAY")
        .put("parameters", JSONObject(parameters))
}

/**
 * The payment methods the Google Pay button and the payment data request allow.
 */
fun GooglepayObject.toAllowedPaymentMethods(): JSONArray =
    JSONArray().put(baseCardPaymentMethod().put("tokenizationSpecification", tokenizationSpecification()))

fun GooglepayObject.isReadyToPayRequestJson(): JSONObject = baseRequest()
    .put("allowedPaymentMethods", JSONArray().put(baseCardPaymentMethod()))
    .put("existingPaymentMethodRequired", existingPaymentMethodRequired)

fun GooglepayObject.getPaymentDataRequestJson(): JSONObject {
    val request = baseRequest()
        .put("allowedPaymentMethods", toAllowedPaymentMethods())
        .put("merchantInfo", JSONObject().put("merchantName", merchantName.orEmpty()))
        .put("emailRequired", emailRequired)
        .put("shippingOptionRequired", shippingOptionRequired)
        .put("shippingAddressRequired", shippingAddressRequired)
    // Without transactionInfo the key is left out. The price is written with two decimals in
    // Locale.ROOT, so 12.5 becomes "12.50" with a dot whatever the device locale. transactionId is
    // added only when it is not null.
    transactionInfo?.let {
        request.put(
            "transactionInfo", JSONObject()
                .put("totalPrice", "%.2f".format(java.util.Locale.ROOT, it.totalPrice))
                .put("totalPriceStatus", it.totalPriceStatus.name)
                .put("currencyCode", it.currencyCode.ifEmpty { Constants.CURRENCY_CODE })
                .put("countryCode", it.countryCode.ifEmpty { Constants.COUNTRY_CODE })
                .apply { it.transactionId?.let { id -> put("transactionId", id) } }
        )
    }
    // Left out when null; allowedCountryCodes goes into the request as given.
    shippingAddressParameters?.let {
        request.put(
            "shippingAddressParameters", JSONObject()
                .put("phoneNumberRequired", it.phoneNumberRequired)
                .put("allowedCountryCodes", JSONArray(it.allowedCountryCodes))
        )
    }
    return request
}
