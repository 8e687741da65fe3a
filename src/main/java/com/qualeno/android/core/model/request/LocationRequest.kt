package com.qualeno.android.core.model.request

/**
 * A request containing location details.
 */
class LocationRequest private constructor(
    /**
     * Location country
     */
    val country: String,
) {
    /**
     * [Builder] of [LocationRequest]
     */
    data class Builder(
        private var country: String = ""
    ) {
        /**
         * Adds [country] to [LocationRequest].
         */
        fun country(country: String) = apply {
            // Stored as given. If this is never called, build() yields an empty country without
            // any check.
            this.country = country
        }

        /**
         * Builds and returns [LocationRequest].
         */
        fun build() = LocationRequest(
            country = country
        )
    }
}
