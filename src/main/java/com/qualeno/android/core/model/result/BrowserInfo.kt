/*
 * Captures a client browser's headers, capabilities, language, screen size and time-zone offset as
 * nullable fields, leaving any unreported value null.
 */
package com.qualeno.android.core.model.result

data class BrowserInfo(
    val acceptHeader: String?,
    val colorDepth: Int?,
    val javaEnabled: Boolean?,
    val javascriptEnabled: Boolean?,
    val language: String?,
    val screenHeight: Int?,
    val screenWidth: Int?,
    val timeZoneOffset: Int?,
    val userAgent: String?
)
