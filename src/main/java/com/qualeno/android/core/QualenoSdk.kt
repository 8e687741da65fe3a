/*
 * Starts the SDK once per process. initialize rejects an empty clientId. It then stores the
 * settings in InitPreferences, starts NethoneSdk when a profiling merchant id is given, starts
 * SentrySdk and logs an event with the stored settings. After the first call that passes
 * validation, a private flag turns later calls into no-ops, although an empty clientId still
 * throws each time. InitPreferences.apiKey is read for the logged event but not set here.
 */
package com.qualeno.android.core

import android.content.Context

import com.qualeno.android.core.exception.AuthenticationException
import com.qualeno.android.core.integrations.NethoneSdk
import com.qualeno.android.core.integrations.SentrySdk
import com.qualeno.android.core.model.objectclass.TenantId
import com.qualeno.android.core.util.Environment
import com.qualeno.android.core.util.LogLevel
import com.qualeno.android.core.util.Provider

/**
 * Entry point of the QualenoSdk
 * */
object QualenoSdk {

    /**
     * Set at the start of updateInitialize and never cleared, so the settings from the first
     * accepted call last for the life of the process.
     */
    private var sdkInitialized: Boolean = false

    /**
     * Method for validating the SDK initialization data and calling the method for initialization.
     */
    fun initialize(
        context: Context,
        clientId: String,
        tenantId: TenantId = TenantId.EU,
        profilingMerchantId: Int? = null,
        logLevel: LogLevel = LogLevel.None,
        environment: Environment = Environment.SANDBOX,
    ) {
        checkInitialize(clientId)
        initializeSdk(context, clientId, tenantId, profilingMerchantId, logLevel, environment)
    }

    /**
     * Logs the AuthenticationException to SentrySdk and then throws it; on a first call this
     * happens before SentrySdk.init has run.
     */
    internal fun checkInitialize(clientId: String) {
        if (clientId.isEmpty()) {
            val exception = AuthenticationException(ErrorMessage.NO_CLIENT_ID)
            SentrySdk.logError(exception)
            throw exception
        }
    }

    private fun initializeSdk(mContext: Context, clientId: String, tenantId: TenantId, profilingMerchantId: Int?, logLevel: LogLevel, environment: Environment) {
        updateInitialize(mContext, clientId, tenantId, profilingMerchantId, logLevel, environment)
    }

    /**
     * Skips everything once initialized: a second initialize with another clientId or environment
     * leaves InitPreferences unchanged.
     */
    internal fun updateInitialize(mContext: Context, clientId: String, tenantId: TenantId, profilingMerchantId: Int?, logLevel: LogLevel, environment: Environment) {
        if (!sdkInitialized) {
            sdkInitialized = true
            InitPreferences.qualenoClientId = clientId
            InitPreferences.tenantId = tenantId
            InitPreferences.provider = Provider.QUALENO
            InitPreferences.logLevel = logLevel
            InitPreferences.environment = environment
            InitPreferences.profilingMerchantId = profilingMerchantId

            // initialize Nethone
            initializeNethone(mContext, profilingMerchantId)

            SentrySdk.init(mContext, environment, clientId, profilingMerchantId)

            SentrySdk.logEvent(
                "SDK Initialized",
                mapOf(
                    "ClientId" to InitPreferences.qualenoClientId,
                    "ApiKey" to InitPreferences.apiKey,
                    "LogLevel" to InitPreferences.logLevel,
                    "Provider" to InitPreferences.provider,
                    "Environment" to InitPreferences.environment,
                    "ProfilingMerchantId" to InitPreferences.profilingMerchantId,
                    "TenantId" to InitPreferences.tenantId,
                )
            )
        }
    }

    /**
     * Does nothing when profilingMerchantId is null; an exception from NethoneSdk.init is logged
     * and swallowed, so SentrySdk setup still runs.
     */
    private fun initializeNethone(mContext: Context, profilingMerchantId: Int?) {
        // initialize Nethone
        profilingMerchantId?.let {
            try {
                NethoneSdk.init(mContext, it)
            } catch (e: Exception) {
                SentrySdk.logError(e)
            }
        }
    }
}
