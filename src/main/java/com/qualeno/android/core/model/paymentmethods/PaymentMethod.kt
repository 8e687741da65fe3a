/*
 * Defines the closed set of payment method kinds, each a Parcelable with a CREATOR that mirrors
 * its own writeToParcel. Because the class is sealed, the compiler knows every subtype, so a when
 * over PaymentMethod can be exhaustive; GooglepayObject in this package also extends it.
 */
package com.qualeno.android.core.model.paymentmethods

import android.os.Parcel
import android.os.Parcelable
import com.qualeno.android.core.model.result.CardResult

sealed class PaymentMethod : Parcelable {
    class CARD(
        val result: CardResult? = null,
    ) : PaymentMethod() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes 1 and then the CardResult's own fields, because inside run the unqualified
            // writeToParcel resolves to the result receiver. A null result writes only 0, which
            // CREATOR turns back into CARD(null).
            result?.run { dest.writeInt(1) .also { writeToParcel(dest, flags) } } ?: dest.writeInt(0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<CARD> {
                override fun createFromParcel(parcel: Parcel): CARD {
                    val hasCardData = parcel.readInt() != 0
                    val cardResult = if (hasCardData) CardResult.CREATOR.createFromParcel(parcel) else null

                    return CARD(cardResult)
                }

                override fun newArray(size: Int): Array<CARD?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    class GOOGLE_PAY(
        val token: String? = null,
    ) : PaymentMethod() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // writeString accepts null and readString returns it as null, so a missing token
            // survives the round trip without a marker.
            parcel.writeString(token)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<GOOGLE_PAY> {
                override fun createFromParcel(parcel: Parcel): GOOGLE_PAY {
                    val token = parcel.readString()

                    return GOOGLE_PAY(token)
                }

                override fun newArray(size: Int): Array<GOOGLE_PAY?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    object PAYPAL : PaymentMethod() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // PAYPAL is a stateless singleton. The int 1 is written only so the reader has
            // something to consume; createFromParcel discards it and returns the same object.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<PAYPAL> {
            override fun createFromParcel(parcel: Parcel): PAYPAL {
                parcel.readInt()

                return PAYPAL
            }

            override fun newArray(size: Int): Array<PAYPAL?> {
                return arrayOfNulls(size)
            }
        }
    }
}
