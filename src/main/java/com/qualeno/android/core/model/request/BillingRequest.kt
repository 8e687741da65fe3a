/*
 * Holds a billing address and name, created only through the nested Builder, whose chained setters
 * each return the builder so calls can be linked before build reads the current values.
 */
package com.qualeno.android.core.model.request

class BillingRequest private constructor(
    val address: AddressRequest?,
    val firstName: String?,
    val lastName: String?
) {


    data class Builder(
        private var address: AddressRequest? = null,
        private var firstName: String? = "",
        private var lastName: String? = ""

    ) {
        fun address(address: AddressRequest?) = apply { this.address = address }
        fun firstName(firstName: String?) = apply { this.firstName = firstName }
        fun lastName(lastName: String?) = apply { this.lastName = lastName }
        fun build() = BillingRequest(
            address = address,
            firstName = firstName,
            lastName = lastName
        )
    }
}
