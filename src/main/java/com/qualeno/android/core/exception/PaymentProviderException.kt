/*
 * Payment provider failure made parcelable, so its message and optional cause can pass through an
 * Android Parcel and return as the same type.
 */
package com.qualeno.android.core.exception

import android.os.Parcel
import android.os.Parcelable

class PaymentProviderException(
    override val message: String,
    override val e: Throwable? = null
) : QualenoException(message, e) {

    companion object CREATOR : Parcelable.Creator<PaymentProviderException> {
        override fun createFromParcel(parcel: Parcel): PaymentProviderException {
            return PaymentProviderException(
                parcel.readString()!!,
                parcel.readSerializable() as Throwable?
            )
        }

        override fun newArray(size: Int): Array<PaymentProviderException?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The write order here, message then cause, has to match the reads in createFromParcel or the
     * fields are misread.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeSerializable(e)
    }
}
