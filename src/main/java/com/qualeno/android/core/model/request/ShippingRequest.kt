/*
 * Holds a shipping name and address, created only through the nested Builder since the constructor
 * is private.
 */
package com.qualeno.android.core.model.request

class ShippingRequest private constructor(
    val address: AddressRequest?,
    val firstName: String?,
    val lastName: String?
) {
    /**
     * Names default to empty strings and the address to null; every setter accepts null, so any
     * field can be cleared before build.
     */
    data class Builder(
        private var address: AddressRequest? = null,
        private var firstName: String? = "",
        private var lastName: String? = ""
    ) {
        fun address(address: AddressRequest?) = apply { this.address = address }
        fun firstName(firstName: String?) = apply { this.firstName = firstName }
        fun lastName(lastName: String?) = apply { this.lastName = lastName }
        fun build() = ShippingRequest(
            address = address,
            firstName = firstName,
            lastName = lastName
        )
    }
}
