/*
 * Decodes AVCScanUploadDataResponse with unknown keys ignored. inserted_at is read as an ISO-8601
 * instant, any offset is converted to UTC, and the fraction is kept. A missing or unparsable
 * inserted_at throws SerializationException, even when id is present.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.data.remote.model

import java.util.Date
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class AVCScanUploadDataResponseTest {

    @Test
    fun decodesInsertedAtAsUtcDateAndRefusesItsAbsence() {
        val json = Json { ignoreUnknownKeys = true }
        val response = json.decodeFromString<AVCScanUploadDataResponse>(
            """{"id":"x","inserted_at":"2024-05-01T10:15:30.123Z"}"""
        )
        assertEquals(Date(1714558530123L), response.insertedAt)
        // The +02:00 offset moves 12:15:30 back to 10:15:30 UTC, and with no fraction the
        // milliseconds end in 000.
        assertEquals(Date(1714558530000L), json.decodeFromString<AVCScanUploadDataResponse>(
            """{"inserted_at":"2024-05-01T12:15:30+02:00"}"""
        ).insertedAt)
        assertThrows(SerializationException::class.java) {
            json.decodeFromString<AVCScanUploadDataResponse>("""{"id":"x"}""")
        }
        assertThrows(SerializationException::class.java) {
            json.decodeFromString<AVCScanUploadDataResponse>("""{"inserted_at":"yesterday"}""")
        }
    }
}
