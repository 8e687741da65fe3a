/*
 * Tests two things: JSON models from the capture SDK with kotlinx.serialization, and Ktor's
 * conversionService inside test applications. The first test decodes an upload response with and
 * without its timestamp, then round-trips NFC upload data through JSON. The second builds one
 * application with DataConversion set up for UUID and one without it. It prints which service
 * class each application gets and how that service converts values.
 */
package examples

import com.ixsafen.android.sdk.capture.component.active.video.capture.data.remote.model.AVCScanUploadDataResponse
import com.ixsafen.android.sdk.capture.internal.nfc.data.NfcUploadData
import io.ktor.server.application.install
import io.ktor.server.plugins.dataconversion.DataConversion
import io.ktor.server.plugins.dataconversion.conversionService
import io.ktor.server.testing.testApplication
import io.ktor.util.reflect.typeInfo
import java.util.UUID
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Test

/** The ixsafen JSON models and Ktor's conversionService, with and without DataConversion. */
class IxsafenKtorExample {

    @Test
    fun ixsafenModels() {
        // ignoreUnknownKeys lets input carry fields the model does not declare.
        val json = Json { ignoreUnknownKeys = true }
        val response = json.decodeFromString<AVCScanUploadDataResponse>(
            """{"id":"scan-1","inserted_at":"2024-05-01T10:15:30.123Z"}"""
        )
        // The decoded timestamp is printed both as epoch milliseconds and as an Instant.
        println("AVCScanUploadDataResponse.insertedAt = ${response.insertedAt.time} ms (${response.insertedAt.toInstant()})")
        try {
            // Leaving out inserted_at makes decoding throw, which is caught and printed below.
            json.decodeFromString<AVCScanUploadDataResponse>("""{"id":"scan-2"}""")
        } catch (e: SerializationException) {
            println("without inserted_at: refused, ${e.javaClass.simpleName}: ${e.message}")
        }

        // Some data groups are null and others are int arrays, so both shapes go through encoding.
        val nfc = NfcUploadData(
            dg1 = intArrayOf(97, 98), dg2 = intArrayOf(1, 2, 3), dg11 = null, dg12 = null, dg13 = null,
            dg14 = intArrayOf(14), dg15 = null, sod = intArrayOf(119), aaSignedChallenge = intArrayOf(5, 6)
        )
        val text = Json.encodeToString(nfc)
        println("NfcUploadData encoded: $text")
        val back = Json.decodeFromString<NfcUploadData>(text)
        // Arrays are turned into lists for printing, because an array's toString does not show its
        // contents.
        println("decoded: aaSignedChallenge=${back.aaSignedChallenge?.toList()} dg14=${back.dg14?.toList()} dg11=${back.dg11}")
    }

    @Test
    fun conversionService() {
        testApplication {
            application {
                install(DataConversion) {
                    convert<UUID> {
                        // single throws unless exactly one value is given; encoding upper-cases
                        // the UUID text.
                        decode { values -> UUID.fromString(values.single()) }
                        encode { value -> listOf(value.toString().uppercase()) }
                    }
                }
                // Read inside the application block after install, so it reflects the plugin.
                val service = conversionService
                val id = UUID.fromString("123e4567-e89b-12d3-a456-426614174000")
                println("with DataConversion: ${service.javaClass.name}")
                println("  UUID encoded by the registered converter: ${service.toValues(id)}")
                println("  UUID decoded: ${service.fromValues(listOf(id.toString()), typeInfo<UUID>())}")
                // Int has no registered converter, so it shows the fallback conversion.
                println("  Int (no converter registered, default): ${service.fromValues(listOf("42"), typeInfo<Int>())}")
            }
            // The application block, and with it the prints, runs when the application starts.
            startApplication()
        }
        testApplication {
            application {
                println("without DataConversion: ${conversionService.javaClass.name}")
                println("  Int decoded by the default: ${conversionService.fromValues(listOf("7"), typeInfo<Int>())}")
            }
            startApplication()
        }
    }
}
