package com.qualeno.android.api.client

import com.qualeno.android.api.NetworkConstant
import com.qualeno.android.api.isSuccessful
import com.qualeno.android.core.InitPreferences
import com.qualeno.android.core.exception.QualenoApiException
import com.qualeno.android.core.model.response.MangoErrorResponse
import com.qualeno.android.core.util.LogLevel
import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import io.ktor.client.plugins.logging.LogLevel as KtorLogLevel

/**
 * Builds the HttpClient that the SDK's REST calls share.
 */
internal object RestApiClient {

    private val json = Json { ignoreUnknownKeys = true }

    /**
     * JSON bodies through kotlinx serialization, the SDK headers on every request, logging at
     * InitPreferences.logLevel as it stands when the client is built, and any reply outside 2xx
     * thrown as a QualenoApiException with the API's error message (the raw body when it is no
     * error JSON).
     */
    fun get(engine: HttpClientEngine): HttpClient = HttpClient(engine) {
        install(ContentNegotiation) {
            json(json)
        }
        install(Logging) {
            logger = CustomHttpLogger()
            level = when (InitPreferences.logLevel) {
                LogLevel.None -> KtorLogLevel.NONE
                LogLevel.Basic -> KtorLogLevel.INFO
                LogLevel.Headers -> KtorLogLevel.HEADERS
                LogLevel.Body -> KtorLogLevel.ALL
            }
        }
        defaultRequest {
            contentType(ContentType.Application.Json)
            headers.append(HttpHeaders.UserAgent, NetworkConstant.SDK_USER_AGENT)
            headers.append("X-Sdk-Os", NetworkConstant.SDK_USER_OS)
            headers.append("X-Sdk-Version", NetworkConstant.SDK_VERSION)
        }
        HttpResponseValidator {
            validateResponse { response ->
                if (!response.isSuccessful()) {
                    val body = response.bodyAsText()
                    val error = runCatching { json.decodeFromString<MangoErrorResponse>(body) }.getOrNull()
                    throw QualenoApiException(error?.message ?: "HTTP ${response.status.value}: $body")
                }
            }
        }
    }
}
