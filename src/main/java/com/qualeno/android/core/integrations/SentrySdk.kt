package com.qualeno.android.core.integrations

import android.content.Context
import com.qualeno.android.core.util.Environment
import io.sentry.Breadcrumb
import io.sentry.Sentry
import io.sentry.SentryLevel

/**
 * Error and event reporting through Sentry. The SDK configures no DSN, so until one is set on
 * Sentry the calls go nowhere; before init they are dropped by Sentry itself.
 */
object SentrySdk {

    fun init(context: Context, environment: Environment, clientId: String, profilingMerchantId: Int?) {
        Sentry.init { options ->
            options.dsn = ""
            options.environment = environment.name.lowercase()
            options.setTag("clientId", clientId)
            options.setTag("profilingMerchantId", profilingMerchantId.toString())
            options.setTag("package", context.packageName)
        }
    }

    fun logError(exception: Throwable) {
        Sentry.captureException(exception)
    }

    /**
     * Records the event as a breadcrumb, with data as its text (a map keeps its entries).
     */
    fun logEvent(event: String, data: Any?) {
        val breadcrumb = Breadcrumb().apply {
            message = event
            category = "qualeno"
            level = SentryLevel.INFO
        }
        if (data is Map<*, *>) {
            data.forEach { (key, value) -> breadcrumb.setData(key.toString(), value.toString()) }
        } else {
            breadcrumb.setData("data", data.toString())
        }
        Sentry.addBreadcrumb(breadcrumb)
    }
}
