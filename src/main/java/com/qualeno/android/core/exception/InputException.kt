/*
 * General input failure that can be parceled and unparceled as InputException, keeping its message
 * and optional cause.
 */
package com.qualeno.android.core.exception

import android.os.Parcel
import android.os.Parcelable

class InputException(
    override val message: String,
    override val e: Throwable? = null
) : QualenoException(message, e) {

    companion object CREATOR : Parcelable.Creator<InputException> {
        override fun createFromParcel(parcel: Parcel): InputException {
            // Fields come back in write order, message then cause; a missing message string makes
            // the !! throw rather than yield an empty message.
            return InputException(
                parcel.readString()!!,
                parcel.readSerializable() as Throwable?
            )
        }

        override fun newArray(size: Int): Array<InputException?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeSerializable(e)
    }
}
