/*
 * Holds browser and device attributes as immutable values, built only through the nested Builder
 * because the constructor is private. The Builder keeps mutable copies seeded with empty strings,
 * zeros and false. Each setter overwrites one value and returns the same Builder for chaining, and
 * build copies whatever is current into a new instance.
 */
package com.qualeno.android.core.model.request

class BrowserInfoRequest private constructor(
    val acceptHeader: String?,
    val colorDepth: Int?,
    val javaEnabled: Boolean?,
    val javascriptEnabled: Boolean?,
    val language: String?,
    val screenHeight: Int?,
    val screenWidth: Int?,
    val timeZoneOffset: Int?,
    val userAgent: String?
) {
    /**
     * The defaults are non-null, yet every setter accepts null, so a built request can still carry
     * null in any field.
     */
    data class Builder(
        private var acceptHeader: String? = "",
        private var colorDepth: Int? = 0,
        private var javaEnabled: Boolean? = false,
        private var javascriptEnabled: Boolean? = false,
        private var language: String? = "",
        private var screenHeight: Int? = 0,
        private var screenWidth: Int? = 0,
        private var timeZoneOffset: Int? = 0,
        private var userAgent: String? = ""
    ) {

        fun acceptHeader(acceptHeader: String?) = apply { this.acceptHeader = acceptHeader }
        fun colorDepth(colorDepth: Int?) = apply { this.colorDepth = colorDepth }
        fun javaEnabled(javaEnabled: Boolean?) = apply { this.javaEnabled = javaEnabled }
        fun javascriptEnabled(javascriptEnabled: Boolean?) =
            apply { this.javascriptEnabled = javascriptEnabled }
        fun language(language: String?) = apply { this.language = language }
        fun screenHeight(screenHeight: Int?) = apply { this.screenHeight = screenHeight }
        fun screenWidth(screenWidth: Int?) = apply { this.screenWidth = screenWidth }
        fun timeZoneOffset(timeZoneOffset: Int?) = apply { this.timeZoneOffset = timeZoneOffset }
        fun userAgent(userAgent: String?) = apply { this.userAgent = userAgent }
        /**
         * Arguments are passed by position, so screenHeight and screenWidth, both Int?, would
         * silently swap if their order here changed.
         */
        fun build() = BrowserInfoRequest(
            acceptHeader, colorDepth, javaEnabled, javascriptEnabled, language, screenHeight,
            screenWidth, timeZoneOffset, userAgent
        )
    }
}
