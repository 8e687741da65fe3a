/*
 * Form input failure carried across Android Parcels; writeToParcel stores the message and cause,
 * and CREATOR rebuilds a FormInputException from them in the same order.
 */
package com.qualeno.android.core.exception

import android.os.Parcel
import android.os.Parcelable

class FormInputException(
    override val message: String,
    override val e: Throwable? = null
) : QualenoException(message, e) {

    companion object CREATOR : Parcelable.Creator<FormInputException> {
        override fun createFromParcel(parcel: Parcel): FormInputException {
            return FormInputException(
                parcel.readString()!!,
                parcel.readSerializable() as Throwable?
            )
        }

        override fun newArray(size: Int): Array<FormInputException?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        // The cause goes through Java serialization; a null cause is written as null and read back
        // as null.
        parcel.writeSerializable(e)
    }
}
