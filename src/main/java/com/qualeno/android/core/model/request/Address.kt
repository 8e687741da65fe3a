package com.qualeno.android.core.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Address as the REST API takes it, with PascalCase JSON keys.
 */
@Serializable
data class Address(
    @SerialName("AddressLine1")
    val addressLine1: String?,
    @SerialName("AddressLine2")
    val addressLine2: String?,
    @SerialName("City")
    val city: String?,
    @SerialName("Country")
    val country: String?,
    @SerialName("PostalCode")
    val postalCode: String?,
    @SerialName("Region")
    val region: String?
)
