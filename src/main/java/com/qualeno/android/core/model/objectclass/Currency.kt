/*
 * Defines a closed set of currency codes, one singleton object per code, that can be parceled
 * between Android components and is marked for kotlinx serialization. Parceling never carries the
 * code string. Each object writes one int marker, and its creator reads that int back and returns
 * the same singleton, so reference equality still holds after unparceling in the same process.
 * When only a code string is available, the companion's get maps it to its object and falls back
 * to EUR when nothing matches.
 */
package com.qualeno.android.core.model.objectclass

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
sealed class Currency(val currency: String) : Parcelable {

    object AUD : Currency("AUD") {
        @JvmField val CREATOR: Parcelable.Creator<AUD> = object : Parcelable.Creator<AUD> {
            override fun createFromParcel(parcel: Parcel): AUD {
                // Reads back the int that writeToParcel wrote and discards it. Which creator runs
                // already decides the type, so this read only keeps the parcel's position in step
                // with what was written.
                parcel.readInt()
                return AUD
            }
            // Returns a null-filled array of the requested size, as the Parcelable.Creator
            // contract expects when arrays of this type are read.
            override fun newArray(size: Int): Array<AUD?> = arrayOfNulls(size)
        }

        /**
         * Zero reports that the parcel content holds no file descriptors.
         */
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            // Writes a single marker int, so the one write here must match the one read in
            // createFromParcel. If the two sides disagreed, every value read after it from the
            // same parcel would come from the wrong offset.
            out.writeInt(1)
        }
    }

    /**
     * Each object after AUD, CHF included, repeats this exact pattern: one int of 1 written, then
     * one int read and ignored before the singleton is returned.
     */
    object CAD : Currency("CAD") {
        @JvmField val CREATOR: Parcelable.Creator<CAD> = object : Parcelable.Creator<CAD> {
            override fun createFromParcel(parcel: Parcel): CAD {
                parcel.readInt()
                return CAD
            }
            override fun newArray(size: Int): Array<CAD?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object DKK : Currency("DKK") {
        @JvmField val CREATOR: Parcelable.Creator<DKK> = object : Parcelable.Creator<DKK> {
            override fun createFromParcel(parcel: Parcel): DKK {
                parcel.readInt()
                return DKK
            }
            override fun newArray(size: Int): Array<DKK?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object EUR : Currency("EUR") {
        @JvmField val CREATOR: Parcelable.Creator<EUR> = object : Parcelable.Creator<EUR> {
            override fun createFromParcel(parcel: Parcel): EUR {
                parcel.readInt()
                return EUR
            }
            override fun newArray(size: Int): Array<EUR?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object GBP : Currency("GBP") {
        @JvmField val CREATOR: Parcelable.Creator<GBP> = object : Parcelable.Creator<GBP> {
            override fun createFromParcel(parcel: Parcel): GBP {
                parcel.readInt()
                return GBP
            }
            override fun newArray(size: Int): Array<GBP?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object HKD : Currency("HKD") {
        @JvmField val CREATOR: Parcelable.Creator<HKD> = object : Parcelable.Creator<HKD> {
            override fun createFromParcel(parcel: Parcel): HKD {
                parcel.readInt()
                return HKD
            }
            override fun newArray(size: Int): Array<HKD?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object JPY : Currency("JPY") {
        @JvmField val CREATOR: Parcelable.Creator<JPY> = object : Parcelable.Creator<JPY> {
            override fun createFromParcel(parcel: Parcel): JPY {
                parcel.readInt()
                return JPY
            }
            override fun newArray(size: Int): Array<JPY?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object NOK : Currency("NOK") {
        @JvmField val CREATOR: Parcelable.Creator<NOK> = object : Parcelable.Creator<NOK> {
            override fun createFromParcel(parcel: Parcel): NOK {
                parcel.readInt()
                return NOK
            }
            override fun newArray(size: Int): Array<NOK?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object PLN : Currency("PLN") {
        @JvmField val CREATOR: Parcelable.Creator<PLN> = object : Parcelable.Creator<PLN> {
            override fun createFromParcel(parcel: Parcel): PLN {
                parcel.readInt()
                return PLN
            }
            override fun newArray(size: Int): Array<PLN?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object SEK : Currency("SEK") {
        @JvmField val CREATOR: Parcelable.Creator<SEK> = object : Parcelable.Creator<SEK> {
            override fun createFromParcel(parcel: Parcel): SEK {
                parcel.readInt()
                return SEK
            }
            override fun newArray(size: Int): Array<SEK?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object USD : Currency("USD") {
        @JvmField val CREATOR: Parcelable.Creator<USD> = object : Parcelable.Creator<USD> {
            override fun createFromParcel(parcel: Parcel): USD {
                parcel.readInt()
                return USD
            }
            override fun newArray(size: Int): Array<USD?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object ZAR : Currency("ZAR") {
        @JvmField val CREATOR: Parcelable.Creator<ZAR> = object : Parcelable.Creator<ZAR> {
            override fun createFromParcel(parcel: Parcel): ZAR {
                parcel.readInt()
                return ZAR
            }
            override fun newArray(size: Int): Array<ZAR?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * AED comes after the alphabetical run of objects, but get's set still lists it.
     */
    object AED : Currency("AED") {
        @JvmField val CREATOR: Parcelable.Creator<AED> = object : Parcelable.Creator<AED> {
            override fun createFromParcel(parcel: Parcel): AED {
                parcel.readInt()
                return AED
            }
            override fun newArray(size: Int): Array<AED?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    companion object {
        // Unknown codes fall back to EUR
        fun get(type: String?): Currency {
            // The set is rebuilt on every call and must list every Currency object by hand. An
            // object left out here could never be returned by get, and its code would resolve to
            // EUR instead.
            val set = setOf(
                AED, AUD, CAD, CHF, DKK, EUR, GBP, HKD,
                JPY, NOK, PLN, SEK, USD, ZAR
            )
            // The match is exact and case-sensitive. For example, "USD" returns USD, while "usd",
            // null or "XYZ" match nothing and return EUR. Because every code is distinct, at most
            // one entry can match.
            return set.firstOrNull { it.currency == type } ?: EUR
        }
    }

    /**
     * CHF is declared after the companion object but is still reachable from get, because get only
     * refers to it when called.
     */
    object CHF : Currency("CHF") {
        @JvmField val CREATOR: Parcelable.Creator<CHF> = object : Parcelable.Creator<CHF> {
            override fun createFromParcel(parcel: Parcel): CHF {
                parcel.readInt()
                return CHF
            }

            override fun newArray(size: Int): Array<CHF?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }


    }
}
