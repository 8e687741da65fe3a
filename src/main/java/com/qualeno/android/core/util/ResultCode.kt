package com.qualeno.android.core.util

/**
 * Outcome of a payment; status is the value the API reports.
 */
enum class ResultCode(val status: String) {
    CREATED("CREATED"),
    SUCCEEDED("SUCCEEDED"),
    FAILED("FAILED")
}
