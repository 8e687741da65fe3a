/*
 * Stores a postal address as six nullable strings, so any part may be missing.
 */
package com.qualeno.android.core.model.result

data class Address(
    val addressLine1: String?,
    val addressLine2: String?,
    val city: String?,
    val country: String?,
    val postalCode: String?,
    val region: String?
)
