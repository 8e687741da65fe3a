/*
 * Routes Ktor client log messages to Android debug logcat under tag HTTP_MESSAGE.
 */
package com.qualeno.android.api.client

import android.util.Log
import io.ktor.client.plugins.logging.Logger

class CustomHttpLogger : Logger {
    override fun log(message: String) {
        Log.d("HTTP_MESSAGE", message)
    }
}
