package com.qualeno.android.core.model.request

/**
 * Names the pre-authorization to view; only Builder can create it.
 */
class ViewPreAuthorizationRequest private constructor(val preAuthorizationId: String) {
    data class Builder(private var preAuthorizationId: String = "") {
        fun preAuthorizationId(preAuthorizationId: String) =
            apply { this.preAuthorizationId = preAuthorizationId }

        fun build() = ViewPreAuthorizationRequest(preAuthorizationId)
    }
}
