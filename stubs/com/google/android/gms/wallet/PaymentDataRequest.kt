// Stand-in for Google Pay's com.google.android.gms.wallet.PaymentDataRequest (not served): the
// payment data request parsed from its JSON.
package com.google.android.gms.wallet

import org.json.JSONObject

class PaymentDataRequest private constructor(private val json: JSONObject) {

    fun toJson(): String = json.toString()

    companion object {
        @JvmStatic
        fun fromJson(json: String) = PaymentDataRequest(JSONObject(json))
    }
}
