/*
 * Pairs an optional Address with an optional name and photo string for shipping.
 */
package com.qualeno.android.core.model.response

data class ShippingAddress(
    val address: Address?,
    val name: String?,
    val photo: String?
)
