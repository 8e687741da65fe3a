/*
 * Makes an authorization failure parcelable, so its message and optional cause survive a trip
 * through an Android Parcel and come back as AuthorizationException.
 */
package com.qualeno.android.core.exception

import android.os.Parcel
import android.os.Parcelable

class AuthorizationException(
    override val message: String,
    override val e: Throwable? = null
) : QualenoException(message, e) {

    companion object CREATOR : Parcelable.Creator<AuthorizationException> {
        override fun createFromParcel(parcel: Parcel): AuthorizationException {
            // Reads the fields in the order writeToParcel wrote them: the message string first,
            // then the serialized cause, which may be null.
            return AuthorizationException(
                parcel.readString()!!,
                parcel.readSerializable() as Throwable?
            )
        }

        override fun newArray(size: Int): Array<AuthorizationException?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeSerializable(e)
    }
}
