/*
 * Holds browser and screen attributes as a serializable model whose JSON keys are the PascalCase
 * names given in each SerialName annotation.
 */
package com.qualeno.android.core.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable but has no default, so callers must pass all nine values, using null
 * for anything unknown.
 */
@Serializable
internal data class BrowserInfo(
    @SerialName("AcceptHeader")
    val acceptHeader: String?,
    @SerialName("ColorDepth")
    val colorDepth: Int?,
    @SerialName("JavaEnabled")
    val javaEnabled: Boolean?,
    @SerialName("JavascriptEnabled")
    val javascriptEnabled: Boolean?,
    @SerialName("Language")
    val language: String?,
    @SerialName("ScreenHeight")
    val screenHeight: Int?,
    @SerialName("ScreenWidth")
    val screenWidth: Int?,
    @SerialName("TimeZoneOffset")
    val timeZoneOffset: Int?,
    @SerialName("UserAgent")
    val userAgent: String?
)
