/*
 * Holds optional PayPal button options in a Parcelable created through Builder, and @Parcelize
 * generates the parcel code for the constructor property.
 */
package com.qualeno.android.core.model.request

import android.os.Parcelable

import com.qualeno.android.core.model.paymentmethods.PaymentButtonOptions
import kotlinx.parcelize.Parcelize

@Parcelize
class PaypalOptions private constructor(
    val buttonOptions: PaymentButtonOptions?
) : Parcelable {

    data class Builder(
        private var buttonOptions: PaymentButtonOptions? = null
    ) {
        /**
         * Accepts only a non-null value, so once set on a builder it cannot be cleared back to
         * null.
         */
        fun buttonOptions(buttonOptions: PaymentButtonOptions) =
            apply { this.buttonOptions = buttonOptions }

        fun build() = PaypalOptions(buttonOptions)
    }

}
