/*
 * Holds the response to a scan upload, which carries only its inserted_at timestamp, read from a
 * string into a Date.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.data.remote.model

import com.ixsafen.api.client.serializers.DateAsStringSerializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AVCScanUploadDataResponse(
    @SerialName("inserted_at")
    @Serializable(DateAsStringSerializer::class)
    val insertedAt: Date,
)
