/*
 * Card-related failure that can be flattened into an Android Parcel and rebuilt with its message
 * and optional cause intact.
 */
package com.qualeno.android.core.exception

import android.os.Parcel
import android.os.Parcelable

class CardException(
    override val message: String,
    override val e: Throwable? = null
) : QualenoException(message, e) {

    /**
     * Without this CREATOR, Parcel would find the inherited one and return a plain
     * QualenoException.
     */
    companion object CREATOR : Parcelable.Creator<CardException> {
        override fun createFromParcel(parcel: Parcel): CardException {
            // The message must be read before the cause, matching writeToParcel; a null message
            // string makes the !! throw.
            return CardException(
                parcel.readString()!!,
                parcel.readSerializable() as Throwable?
            )
        }

        override fun newArray(size: Int): Array<CardException?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeSerializable(e)
    }
}
