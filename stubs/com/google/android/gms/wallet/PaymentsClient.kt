// Stand-in for Google Pay's com.google.android.gms.wallet.PaymentsClient (not served). Google Pay
// is a billing service that is not had here: readiness is answered from the request itself, and
// loadPaymentData answers as an unpaid service does (the request is cancelled, nothing is charged).
// A test alone may set [paid] to get payment data back.
package com.google.android.gms.wallet

import androidx.annotation.VisibleForTesting
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

class PaymentsClient internal constructor(val environment: Int) {

    /** True when the request allows at least one CARD method with networks and auth methods. */
    fun isReadyToPay(request: IsReadyToPayRequest): Task<Boolean> {
        val source = TaskCompletionSource<Boolean>()
        try {
            source.setResult(cardMethods(JSONObject(request.toJson())).length() > 0)
        } catch (e: Exception) {
            source.setException(ApiException(Status(CommonStatusCodes.DEVELOPER_ERROR, e.message)))
        }
        return source.task
    }

    fun loadPaymentData(request: PaymentDataRequest): Task<PaymentData> {
        val source = TaskCompletionSource<PaymentData>()
        val json = JSONObject(request.toJson())
        val methods = cardMethods(json)
        when {
            methods.length() == 0 -> source.setException(
                ApiException(Status(CommonStatusCodes.DEVELOPER_ERROR, "No allowed payment method"))
            )
            !paid -> source.setException(
                ApiException(Status(CommonStatusCodes.CANCELED, "Google Pay is not available: unpaid"))
            )
            else -> source.setResult(PaymentData(paymentData(json, methods.getJSONObject(0)).toString()))
        }
        return source.task
    }

    private fun cardMethods(request: JSONObject): JSONArray {
        val cards = JSONArray()
        val methods = request.optJSONArray("allowedPaymentMethods") ?: return cards
        for (i in 0 until methods.length()) {
            val method = methods.getJSONObject(i)
            val parameters = method.optJSONObject("parameters") ?: continue
            if (method.optString("type") == "CARD" &&
                (parameters.optJSONArray("allowedCardNetworks")?.length() ?: 0) > 0 &&
                (parameters.optJSONArray("allowedAuthMethods")?.length() ?: 0) > 0
            ) {
                cards.put(method)
            }
        }
        return cards
    }

    private fun paymentData(request: JSONObject, method: JSONObject): JSONObject {
        val network = method.getJSONObject("parameters").getJSONArray("allowedCardNetworks").getString(0)
        val tokenization = method.optJSONObject("tokenizationSpecification")
        return JSONObject()
            .put("apiVersion", request.optInt("apiVersion", 2))
            .put("apiVersionMinor", request.optInt("apiVersionMinor", 0))
            .put(
                "paymentMethodData", JSONObject()
                    .put("type", "CARD")
                    .put("description", "$network 1111")
                    .put("info", JSONObject().put("cardNetwork", network).put("cardDetails", "1111"))
                    .put(
                        "tokenizationData", JSONObject()
                            .put("type", tokenization?.optString("type") ?: "PAYMENT_GATEWAY")
                            .put("token", JSONObject().put("id", UUID.randomUUID().toString()).toString())
                    )
            )
    }

    companion object {
        /** Unpaid unless a test sets it. */
        @VisibleForTesting
        @JvmStatic
        var paid = false
    }
}
