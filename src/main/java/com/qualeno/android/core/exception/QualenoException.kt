/*
 * Base unchecked exception carrying a message and optional cause; it implements Parcelable, so
 * subclasses share describeContents and a common write format of the message followed by the
 * serialized cause.
 */
package com.qualeno.android.core.exception

import android.os.Parcel
import android.os.Parcelable

open class QualenoException(
    override val message: String,
    open val e: Throwable? = null
) : RuntimeException(message, e), Parcelable {

    companion object CREATOR : Parcelable.Creator<QualenoException> {
        override fun createFromParcel(parcel: Parcel): QualenoException {
            return QualenoException(
                parcel.readString()!!,
                parcel.readSerializable() as Throwable?
            )
        }

        override fun newArray(size: Int): Array<QualenoException?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero says the parcel holds no file descriptors; subclasses inherit this value.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeSerializable(e)
    }
}
