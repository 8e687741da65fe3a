/*
 * Ties a required Address to a person's first and last name, both of which may be null.
 */
package com.qualeno.android.core.model.result

data class BillingShipping(
    val address: Address,
    val firstName: String?,
    val lastName: String?
)
