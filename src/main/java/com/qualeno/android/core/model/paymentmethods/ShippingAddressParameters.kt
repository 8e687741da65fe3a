package com.qualeno.android.core.model.paymentmethods

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Class defining the parameters to include in the shipping address
 */
@Parcelize
class ShippingAddressParameters private constructor(
        val phoneNumberRequired: Boolean,
        val allowedCountryCodes: List<String>
) : Parcelable {

    /**
     * The outer constructor is private, so this builder is the only way to create an instance.
     * Unset fields fall back to no phone number required and an empty country list, and build()
     * checks neither value.
     */
    data class Builder(
            private var phoneNumberRequired: Boolean = false,
            private var allowedCountryCodes: List<String> = emptyList()
    ) {
        /**
         * Sets the phoneNumberRequired property
         */
        fun phoneNumberRequired(phoneNumberRequired: Boolean): Builder =
            apply { this.phoneNumberRequired = phoneNumberRequired }

        /**
         * Sets the list of country codes allowed for shipping
         */
        fun allowedCountryCodes(allowedCountryCodes: List<String>): Builder =
            apply { this.allowedCountryCodes = allowedCountryCodes }

        /**
         * Builds a ShippingAddressParameters instance
         */
        fun build() = ShippingAddressParameters(
                phoneNumberRequired,
                allowedCountryCodes
        )
    }
}
