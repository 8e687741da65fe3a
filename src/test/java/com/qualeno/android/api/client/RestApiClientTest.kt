/*
 * Sends GET requests through a RestApiClient on the CIO engine to the stub server, and checks the
 * QualenoApiException messages made from replies outside 2xx.
 */
package com.qualeno.android.api.client

import com.qualeno.TestApi
import com.qualeno.android.core.exception.QualenoApiException
import io.ktor.client.engine.cio.CIO
import io.ktor.client.request.get
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RestApiClientTest {

    @Test
    fun aReplyOutside2xxBecomesAnApiExceptionWithTheErrorMessageElseTheBody() {
        val client = RestApiClient.get(CIO.create())
        fun refusal(path: String) =
            assertThrows(QualenoApiException::class.java) { runBlocking { client.get(TestApi.url + path) } }

        // An authentication refusal yields the error's own message. The unknown 3DS path returns
        // an HTML page, whose body is reported after "HTTP 404: ".
        assertEquals("Authentication failed: invalid client id or API key", refusal("/v2.01/demo-client/payins/1").message)
        val page = refusal("/3ds/unknown").message
        assertTrue(page, page.startsWith("HTTP 404: <html>"))
        client.close()
    }
}
