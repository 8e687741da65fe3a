/*
 * Holds an address as six nullable strings, set field by field through Builder.
 */
package com.qualeno.android.core.model.request

/**
 * Billing or shipping address given to a pay-in; only Builder can create it.
 */
class AddressRequest private constructor(
    val addressLine1: String?,
    val addressLine2: String?,
    val city: String?,
    val country: String?,
    val postalCode: String?,
    val region: String?
) {
    /**
     * Every field starts null and stays null unless its setter is called; each setter returns the
     * same Builder, so calls chain.
     */
    data class Builder(
        private var addressLine1: String? = null,
        private var addressLine2: String? = null,
        private var city: String? = null,
        private var country: String? = null,
        private var postalCode: String? = null,
        private var region: String? = null
    ) {
        fun addressLine1(addressLine1: String?) = apply { this.addressLine1 = addressLine1 }
        fun addressLine2(addressLine2: String?) = apply { this.addressLine2 = addressLine2 }
        fun city(city: String?) = apply { this.city = city }
        fun country(country: String?) = apply { this.country = country }
        fun postalCode(postalCode: String?) = apply { this.postalCode = postalCode }
        fun region(region: String?) = apply { this.region = region }
        /**
         * Copies the current values, so changing the Builder afterwards does not alter an address
         * already built.
         */
        fun build() = AddressRequest(addressLine1, addressLine2, city, country, postalCode, region)
    }
}
