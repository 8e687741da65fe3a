package com.qualeno.android.core.util

/**
 * How much of each HTTP exchange is written to Logcat: None writes nothing, Basic the request
 * line and response status, Headers adds the headers, Body adds the bodies.
 */
enum class LogLevel {
    None,
    Basic,
    Headers,
    Body
}
