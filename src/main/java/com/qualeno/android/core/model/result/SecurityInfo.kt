/*
 * Holds a single optional aVSResult string, which may be null.
 */
package com.qualeno.android.core.model.result

data class SecurityInfo(
    val aVSResult: String?
)
