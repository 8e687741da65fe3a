package com.qualeno.android.core.model.paymentmethods

import android.os.Parcel
import android.os.Parcelable

/**
 * Parameters for the card payment method
 *
 * @property allowedAuthMethods List of allowed authentication methods
 * @property allowedCardNetworks List of allowed card networks
 */
class CardParameters private constructor(
    val allowedAuthMethods: List<String>,
    val allowedCardNetworks: List<String>
) : Parcelable {

    /**
     * Builder class for [CardParameters].
     *
     * @property allowedAuthMethods List of allowed authentication methods.
     * @property allowedCardNetworks List of allowed card networks.
     */
    data class Builder(
        private var allowedAuthMethods: List<String> = listOf(),
        private var allowedCardNetworks: List<String> = listOf()
    ) {
        /**
         * Sets the allowed authentication methods.
         *
         * @param allowedAuthMethods List of allowed authentication methods.
         */
        fun allowedAuthMethods(allowedAuthMethods: List<String>) = apply { this.allowedAuthMethods = allowedAuthMethods }
        /**
         * Sets the allowed card networks.
         *
         * @param allowedCardNetworks List of allowed card networks.
         */
        fun  allowedCardNetworks(allowedCardNetworks: List<String>) = apply { this.allowedCardNetworks = allowedCardNetworks }

        /**
         * Builds a [CardParameters].
         *
         * @return A new [CardParameters].
         */
        fun build() = CardParameters(allowedAuthMethods, allowedCardNetworks)
    }

    /**
     * Returns 0 because only string lists are written, with no file descriptors.
     */
    override fun describeContents(): Int = 0
    /**
     * This write order is the format that createFromParcel expects.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(allowedAuthMethods)
        out.writeStringList(allowedCardNetworks)
    }

    class Creator : Parcelable.Creator<CardParameters> {
        /**
         * Reads both lists back by position, in the order writeToParcel wrote them. Swapping
         * either side would silently swap the auth methods and card networks.
         */
        override fun createFromParcel(parcel: Parcel) = CardParameters(
            parcel.createStringArrayList() as List<String>,
            parcel.createStringArrayList() as List<String>
        )

        override fun newArray(size: Int) = arrayOfNulls<CardParameters>(size)
    }

    companion object {
        /**
         * Android finds the creator through a static field named CREATOR, so the name and the
         * JvmField annotation must stay.
         */
        @JvmField val CREATOR: Parcelable.Creator<CardParameters> = Creator()
    }

}
