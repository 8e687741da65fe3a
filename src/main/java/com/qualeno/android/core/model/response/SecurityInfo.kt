/*
 * Holds one nullable string that kotlinx.serialization reads from and writes to the JSON key
 * AVSResult.
 */
package com.qualeno.android.core.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SecurityInfo(
    @SerialName("AVSResult") val aVSResult: String?
)
