// Stand-in for Google Pay's com.google.android.gms.wallet.IsReadyToPayRequest (not served): the
// readiness request parsed from its JSON.
package com.google.android.gms.wallet

import org.json.JSONObject

class IsReadyToPayRequest private constructor(private val json: JSONObject) {

    fun toJson(): String = json.toString()

    companion object {
        @JvmStatic
        fun fromJson(json: String) = IsReadyToPayRequest(JSONObject(json))
    }
}
