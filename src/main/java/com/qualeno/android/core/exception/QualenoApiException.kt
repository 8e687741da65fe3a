/*
 * API failure subtype of QualenoException that writes its message and optional cause to an Android
 * Parcel and rebuilds itself from them.
 */
package com.qualeno.android.core.exception

import android.os.Parcel
import android.os.Parcelable

class QualenoApiException(
    override val message: String,
    override val e: Throwable? = null
) : QualenoException(message, e) {

    /**
     * A CREATOR per class keeps QualenoApiException as the type after unparceling.
     */
    companion object CREATOR : Parcelable.Creator<QualenoApiException> {
        override fun createFromParcel(parcel: Parcel): QualenoApiException {
            // Reads the message first and the serialized cause second, mirroring writeToParcel;
            // the cause may come back null.
            return QualenoApiException(
                parcel.readString()!!,
                parcel.readSerializable() as Throwable?
            )
        }

        override fun newArray(size: Int): Array<QualenoApiException?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeSerializable(e)
    }
}
