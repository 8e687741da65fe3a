/*
 * An address of six text parts, any of which may be null.
 */
package com.qualeno.android.core.model.response

/**
 * As a data class, equality compares all six parts.
 */
data class Address(
    val line1: String?,
    val line2: String?,
    val city: String?,
    val state: String?,
    val postalCode: String?,
    val country: String?
)
