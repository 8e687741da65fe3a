/*
 * Holds an error body decoded with kotlinx.serialization, mapping capitalized JSON keys such as
 * Message and Date onto nullable fields.
 */
package com.qualeno.android.core.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MangoErrorResponse(
    @SerialName("Message") val message: String?,
    @SerialName("Type") val type: String?,
    @SerialName("Id") val id: String?,
    @SerialName("Date") val date: Double?
)
