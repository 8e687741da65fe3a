/*
 * Holds an optional Google Pay button configuration and an optional Google Pay object, built
 * through the nested builder and sent across Android parcels. Writing puts each field as an int
 * presence flag followed by that field's own parcel data, and Creator reads them back in that same
 * order, so the two sides must change together.
 */
package com.qualeno.android.core.model.request

import android.os.Parcel
import android.os.Parcelable
import com.qualeno.android.core.model.paymentmethods.GooglepayButtonOptions
import com.qualeno.android.core.model.paymentmethods.GooglepayObject

/**
 * Wrapper around data types with GooglePay support options - button configuration and/or googlepayObject required to handle user GooglePay interaction.
 */
class GooglePayOptions private constructor(
    /**
     * GooglePay button configuration options
     */
    val buttonOptions: GooglepayButtonOptions?,

    /**
     * GooglePay object required to handle GooglePay flow
     */
    val googlePayObject: GooglepayObject?,
) : Parcelable {

    /**
     * [Builder] of [GooglePayOptions]
     */
    data class Builder(
        private var buttonOptions: GooglepayButtonOptions? = null,
        private var googlePayObject: GooglepayObject? = null

    ) {
        /**
         * Adds a [GooglepayButtonOptions] to the [GooglePayOptions].
         */
        fun buttonOptions(buttonOptions: GooglepayButtonOptions) = apply {
            // Setting a value again overwrites the earlier one, and apply returns the builder so
            // calls can be chained.
            this.buttonOptions = buttonOptions
        }

        /**
         * Adds a [GooglepayObject] to the [GooglePayOptions].
         */
        fun googlePayObject(googlePayObject: GooglepayObject) = apply {
            this.googlePayObject = googlePayObject
        }

        /**
         * Builds and returns the [GooglePayOptions] object from the [Builder].
         */
        fun build() = GooglePayOptions(
            buttonOptions = buttonOptions,
            googlePayObject = googlePayObject
        )
    }

    /**
     * Returning 0 declares no special contents such as file descriptors.
     */
    public override fun describeContents(): Int {
        return 0
    }

    public override fun writeToParcel(out: Parcel, flags: Int) {
        // A flag of 0 marks a null field, so the reader skips it without reading any field data.
        if (buttonOptions == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            buttonOptions.writeToParcel(out, flags)
        }
        if (googlePayObject == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            googlePayObject.writeToParcel(out, flags)
        }
    }

    public class Creator : Parcelable.Creator<GooglePayOptions> {
        public override fun createFromParcel(parcel: Parcel): GooglePayOptions {
            var buttonOptions: GooglepayButtonOptions? = null
            // The reads must follow the write order: the button flag and data first, then the
            // object flag and data.
            if (parcel.readInt() != 0) {
                buttonOptions = GooglepayButtonOptions.CREATOR.createFromParcel(parcel)
            }
            var googlePayObject: GooglepayObject? = null
            if (parcel.readInt() != 0) {
                googlePayObject = GooglepayObject.CREATOR.createFromParcel(parcel)
            }
            // For example, the ints 0 and 1 followed by object data give null button options and a
            // non-null object.
            return GooglePayOptions(buttonOptions, googlePayObject)
        }

        public override fun newArray(size: Int): Array<GooglePayOptions?> {
            return arrayOfNulls(size)
        }
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<GooglePayOptions> = Creator()
    }

}
