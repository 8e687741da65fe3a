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
        QualenoSdk.initialize(context, "other-client", TenantId.UK, environment = Environment.PRODUCTION)
        assertEquals(ApiStubServer.DEFAULT_CLIENT_ID, InitPreferences.qualenoClientId)
        assertEquals(TenantId.EU, InitPreferences.tenantId)
        assertEquals(Environment.SANDBOX, InitPreferences.environment)
    }
}
