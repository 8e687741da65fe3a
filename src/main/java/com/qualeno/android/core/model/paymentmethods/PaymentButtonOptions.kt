/*
 * Carries no data, but still parcels a single placeholder int 1, which createFromParcel reads and
 * discards so that the parcel position stays aligned. Each unparceled instance is a fresh empty
 * object.
 */
package com.qualeno.android.core.model.paymentmethods

import android.os.Parcel
import android.os.Parcelable

class PaymentButtonOptions() : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentButtonOptions> {
            override fun createFromParcel(parcel: Parcel): PaymentButtonOptions {
                parcel.readInt()
                return PaymentButtonOptions()
            }

            override fun newArray(size: Int): Array<PaymentButtonOptions?> {
                return arrayOfNulls(size)
            }
        }
    }
}
