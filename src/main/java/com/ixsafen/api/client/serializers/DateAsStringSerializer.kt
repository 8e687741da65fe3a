/*
 * Converts between Date and ISO 8601 text, always in UTC, with formatters built fresh for each
 * call.
 */
package com.ixsafen.api.client.serializers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Reads and writes a [Date] as an ISO 8601 string in UTC, e.g. "2024-05-01T10:15:30.123Z";
 * the fraction of a second may be absent when reading.
 */
public object DateAsStringSerializer : KSerializer<Date> {

    /**
     * The first pattern is used for writing and tried first when reading. XXX writes a zero offset
     * as "Z".
     */
    private val patterns = listOf("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX")

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("com.ixsafen.api.client.serializers.Date", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Date) {
        // Writing always includes milliseconds, for example "2024-05-01T10:15:30.123Z".
        encoder.encodeString(format(patterns[0]).format(value))
    }

    override fun deserialize(decoder: Decoder): Date {
        val text = decoder.decodeString()
        for (pattern in patterns) {
            try {
                // A ParseException or a null result moves on to the next pattern. For example,
                // "2024-05-01T10:15:30Z" fails the first pattern and matches the second.
                return format(pattern).parse(text) ?: continue
            } catch (_: ParseException) {
            }
        }
        // Reached only when no pattern matched.
        throw SerializationException("Not an ISO 8601 date: $text")
    }

    /**
     * A new SimpleDateFormat per call, since the class keeps mutable state between uses.
     */
    private fun format(pattern: String) = SimpleDateFormat(pattern, Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
        // Strict parsing rejects out-of-range fields, such as month 13, instead of rolling them
        // over.
        isLenient = false
    }
}
