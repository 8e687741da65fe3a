/*
 * Holds one nullable aVSResult; the Builder starts it as an empty string, and its setter accepts
 * no null.
 */
package com.qualeno.android.core.model.request

data class SecurityInfoRequest(
    val aVSResult: String?
) {
    data class Builder(private var aVSResult: String? = ""){
        fun aVSResult(aVSResult: String) = apply { this.aVSResult = aVSResult }
        fun build() = SecurityInfoRequest(
          aVSResult = aVSResult
        )
    }
}
