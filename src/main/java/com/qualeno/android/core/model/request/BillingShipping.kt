/*
 * Serializable name and address record whose fields map to capitalized keys such as FirstName and
 * Address.
 */
package com.qualeno.android.core.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BillingShipping(
    @SerialName("Address")
    val address: Address?,
    @SerialName("FirstName")
    val firstName: String?,
    @SerialName("LastName")
    val lastName: String?,
)
