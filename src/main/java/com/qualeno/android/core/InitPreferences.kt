package com.qualeno.android.core

import com.qualeno.android.core.model.objectclass.TenantId
import com.qualeno.android.core.util.Environment
import com.qualeno.android.core.util.LogLevel
import com.qualeno.android.core.util.Provider

/**
 * Class containing the variables to initialize the SDK
 */
object InitPreferences {

    /**
     * Stays empty until QualenoSdk.initialize succeeds, because an empty clientId is rejected
     * before any value is stored.
     */
    var qualenoClientId: String = ""
    /**
     * updateInitialize never assigns this value; it is only read for the initialization event.
     */
    var apiKey: String? = null

    var logLevel: LogLevel = LogLevel.None
    var provider: Provider = Provider.QUALENO
    var environment: Environment = Environment.SANDBOX
    var tenantId: TenantId = TenantId.EU
    /**
     * When null, NethoneSdk is not initialized.
     */
    var profilingMerchantId: Int? = null
}
