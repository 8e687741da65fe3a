/*
 * Defines the Discover brand as a constant Card that parcels only a marker int and builds a new
 * instance when read.
 */
package com.qualeno.android.core.card

import android.os.Parcel
import android.os.Parcelable
import com.qualeno.android.core.R
import com.qualeno.android.core.util.Strings
import kotlin.text.Regex

/**
 * The prefixes 6011, 65 and 644–649 match the pattern; the full regex takes four such digits plus
 * 12, 16 in all, as cardLength states.
 */
internal class Discover : Card(
  Strings.discover,
  "DISCOVER",
  R.drawable.discover,
  Regex("^(6011|65|64[4-9])\\d*$"),
  Regex("^6(?:011|5[0-9]{2}|4[4-9][0-9])[0-9]{12}$"),
  arrayOf(16),
  23, 3, arrayOf(4, 9, 14), true
) {
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(1)
  }

  companion object CREATOR : Parcelable.Creator<Discover> {
    override fun createFromParcel(parcel: Parcel): Discover {
      parcel.readInt()
      return Discover()
    }

    override fun newArray(size: Int) = arrayOfNulls<Discover>(size)
  }
}
