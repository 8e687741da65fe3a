/*
 * Lets an authentication failure, with its message and optional cause, be written to an Android
 * Parcel and rebuilt as the same type; writeToParcel and CREATOR must use the same field order.
 */
package com.qualeno.android.core.exception

import android.os.Parcel
import android.os.Parcelable

class AuthenticationException(
    override val message: String,
    override val e: Throwable? = null
) : QualenoException(message, e) {

    companion object CREATOR : Parcelable.Creator<AuthenticationException> {
        override fun createFromParcel(parcel: Parcel): AuthenticationException {
            // Throws if the parcel holds a null string where the message belongs, instead of
            // building an exception with no message.
            return AuthenticationException(
                parcel.readString()!!,
                parcel.readSerializable() as Throwable?
            )
        }

        override fun newArray(size: Int): Array<AuthenticationException?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeSerializable(e)
    }
}
