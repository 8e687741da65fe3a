/*
 * Pairs an integer amount with a Currency and carries it between components as a Parcelable,
 * writing the currency by its code.
 */
package com.qualeno.android.core.model.request

import android.os.Parcel
import android.os.Parcelable
import com.qualeno.android.core.model.objectclass.Currency

/**
 * The amount to pay, in the currency's minor unit (cents).
 */
class Amount private constructor(
    val value: Int,
    val currency: Currency
) : Parcelable {

    /**
     * Unset fields give 0 in EUR. value is not checked, so zero or negative amounts pass through
     * build.
     */
    data class Builder(
        private var value: Int = 0,
        private var currency: Currency = Currency.EUR
    ) {
        fun value(value: Int) = apply { this.value = value }
        fun currency(currency: Currency) = apply { this.currency = currency }
        fun build() = Amount(value, currency)
    }

    override fun describeContents(): Int = 0

    /**
     * The value, then the currency code; createFromParcel reads them in that order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(value)
        // Only the code is written, so on reading the Currency comes back through Currency.get.
        out.writeString(currency.currency)
    }

    class Creator : Parcelable.Creator<Amount> {
        override fun createFromParcel(parcel: Parcel) =
            Amount(parcel.readInt(), Currency.get(parcel.readString()))

        override fun newArray(size: Int) = arrayOfNulls<Amount>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Amount> = Creator()
    }
}
