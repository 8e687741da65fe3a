package com.qualeno.android.core.model.request

/**
 * Names the pay-in to view; only Builder can create it.
 */
class ViewPayInRequest private constructor(val payInId: String) {
    data class Builder(private var payInId: String = "") {
        fun payInId(payInId: String) = apply { this.payInId = payInId }
        fun build() = ViewPayInRequest(payInId)
    }
}
