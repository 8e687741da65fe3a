/*
 * Bundles optional card, GooglePay, PayPal and amount settings into one Parcelable value. Callers
 * build it through the nested Builder because the constructor is private. Parcel transport goes
 * through writeToParcel and Creator. Both handle the four fields in one fixed order, and each
 * field is preceded by a presence flag so that null fields survive the round trip.
 */
package com.qualeno.android.core.model

import android.os.Parcel
import android.os.Parcelable
import com.qualeno.android.core.model.request.Amount
import com.qualeno.android.core.model.request.CardOptions
import com.qualeno.android.core.model.request.GooglePayOptions
import com.qualeno.android.core.model.request.PaypalOptions
import kotlinx.parcelize.parcelableCreator

/**
 * Holds the card, GooglePay and paypal options and the amount.
 */
class PaymentMethodOptions private constructor(
    val cardOptions: CardOptions?,
    val googlePayOptions: GooglePayOptions?,
    val paypalOptions: PaypalOptions?,
    val amount: Amount?
) : Parcelable {

    /**
     * Reports no special contents, such as file descriptors, in the parceled form.
     */
    override fun describeContents() = 0

    /**
     * Writes each field as an int flag, 0 for null or 1 for present, followed by the field's own
     * payload only when it is present. For example, with only amount set, the parcel holds 0, 0,
     * 0, 1 and then the amount data. The order card, GooglePay, PayPal, amount must match
     * Creator.createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (cardOptions == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            cardOptions.writeToParcel(out, flags)
        }

        if (googlePayOptions == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            googlePayOptions.writeToParcel(out, flags)
        }

        if (paypalOptions == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            paypalOptions.writeToParcel(out, flags)
        }

        if (amount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            amount.writeToParcel(out, flags)
        }
    }

    /**
     * A builder for [PaymentMethodOptions].
     */
    data class Builder(
        private var cardOptions: CardOptions? = null,
        private var googlePayOptions: GooglePayOptions? = null,
        private var paypalOptions: PaypalOptions? = null,
        private var amountOptions: Amount? = null,
    ) {
        /**
         * @param [cardOptions] card details options
         * @return the same builder instance
         */
        fun cardOptions(cardOptions: CardOptions) = this.apply {
            // Replaces any earlier card options; the setters can be chained in any order, and
            // fields never set stay null in the built object.
            this.cardOptions = cardOptions
        }

        /**
         * @param [googlePayOptions] GooglePay options
         * @return the same builder instance
         */
        fun googlePayOptions(googlePayOptions: GooglePayOptions) = this.apply {
            this.googlePayOptions = googlePayOptions
        }


        /**
         * @param [paypalOptions] paypal options
         * @return the same builder instance
         */
        fun paypalOptions(paypalOptions: PaypalOptions) = this.apply {
            this.paypalOptions = paypalOptions
        }

        /**
         * @param [amountOptions] amount setting
         * @return the same builder instance
         */
        fun amount(amountOptions: Amount) = this.apply {
            // Stored as amountOptions but handed to the amount field of the built object.
            this.amountOptions = amountOptions
        }

        /**
         * @return a [PaymentMethodOptions] instance populated with the builder's values
         */
        fun build() =
            PaymentMethodOptions(cardOptions, googlePayOptions, paypalOptions, amountOptions)
    }

    /**
     * Rebuilds an instance by reading each flag and payload in the same order writeToParcel wrote
     * them; reordering either side would make later reads consume the wrong bytes.
     */
    class Creator : Parcelable.Creator<PaymentMethodOptions> {
        override fun createFromParcel(parcel: Parcel): PaymentMethodOptions {
            val cardOptions: CardOptions? = if (parcel.readInt() == 0) null
            else CardOptions.CREATOR.createFromParcel(parcel)

            val googlepayOptions: GooglePayOptions? = if (parcel.readInt() == 0) null
            else GooglePayOptions.CREATOR.createFromParcel(parcel)

            // PaypalOptions is read through the parcelize-generated creator rather than a CREATOR
            // field on the class.
            val paypalOptions: PaypalOptions? = if (parcel.readInt() == 0) null
            else parcelableCreator<PaypalOptions>().createFromParcel(parcel)

            // The test is written the other way round from the others but means the same thing:
            // any nonzero flag means the amount is present.
            val amount: Amount? =
                if (parcel.readInt() != 0) Amount.CREATOR.createFromParcel(
                    parcel
                ) else null

            return PaymentMethodOptions(cardOptions, googlepayOptions, paypalOptions, amount)
        }

        /**
         * Returns an array of nulls for the caller to fill.
         */
        override fun newArray(size: Int): Array<PaymentMethodOptions?> = arrayOfNulls(size)

    }

    private companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentMethodOptions> = Creator()
    }
}
