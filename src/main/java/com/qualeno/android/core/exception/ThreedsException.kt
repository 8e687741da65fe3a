/*
 * 3DS failure that parcels its url and optional cause rather than a message, which is always the
 * fixed base-class text.
 */
package com.qualeno.android.core.exception

import android.os.Parcel
import android.os.Parcelable

class ThreedsException(
    val url: String,
    override val e: Throwable? = null
) : QualenoException("3DS Exception", e) {

    companion object CREATOR : Parcelable.Creator<ThreedsException> {
        override fun createFromParcel(parcel: Parcel): ThreedsException {
            return ThreedsException(
                parcel.readString()!!,
                parcel.readSerializable() as Throwable?
            )
        }

        override fun newArray(size: Int): Array<ThreedsException?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The url takes the first string slot, so the first readString in createFromParcel feeds
        // the url parameter.
        parcel.writeString(url)
        parcel.writeSerializable(e)
    }
}
