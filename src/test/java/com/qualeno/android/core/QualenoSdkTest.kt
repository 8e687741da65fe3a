/*
 * Checks QualenoSdk.initialize in two steps. An empty client id is refused with an
 * AuthenticationException naming the missing key. Once TestApi.ready has set the SDK up, a second
 * initialize with another client id, tenant and environment leaves InitPreferences unchanged.
 */
package com.qualeno.android.core

import apistub.ApiStubServer
import com.qualeno.TestApi
import com.qualeno.android.core.exception.AuthenticationException
import com.qualeno.android.core.model.objectclass.TenantId
import com.qualeno.android.core.util.Environment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class QualenoSdkTest {

    @Test
    fun initializeRejectsAnEmptyClientIdThenKeepsTheFirstSettings() {
        val context = RuntimeEnvironment.getApplication()
        val refused = assertThrows(AuthenticationException::class.java) { QualenoSdk.initialize(context, "") }
        assertEquals("No clientId key found, please set the clientId.", refused.message)

        TestApi.ready()
        assertEquals(ApiStubServer.DEFAULT_CLIENT_ID, InitPreferences.qualenoClientId)
        fun settings() = listOf(InitPreferences.qualenoClientId, InitPreferences.tenantId, InitPreferences.environment)
        val first = settings()
        // Picks any environment other than the current one, so an overwrite would show in the
        // comparison.
        val otherEnvironment = Environment.entries.first { it != InitPreferences.environment }
        QualenoSdk.initialize(context, "other-client", TenantId.UK, environment = otherEnvironment)
        assertEquals(first, settings())
    }
}
