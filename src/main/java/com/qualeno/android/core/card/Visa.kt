/*
 * Defines the Visa brand as a constant Card that parcels only a marker int and builds a new
 * instance when read.
 */
package com.qualeno.android.core.card

import android.os.Parcel
import android.os.Parcelable
import com.qualeno.android.core.R
import com.qualeno.android.core.util.Strings
import kotlin.text.Regex

/**
 * Any number that starts with 4 matches the pattern; the full regex takes 4 plus 12 digits, 13 in
 * all, or three more for 16, as in cardLength.
 */
class Visa : Card(
  Strings.visa_card,
  "VISA",
  R.drawable.visa,
  Regex("^4\\d*$"),
  Regex("^4[0-9]{12}(?:[0-9]{3})?$"),
  arrayOf(13, 16),
  19, 3, arrayOf(4, 9, 14), true
) {
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(1)
  }

  companion object CREATOR : Parcelable.Creator<Visa> {
    override fun createFromParcel(parcel: Parcel): Visa {
      parcel.readInt()
      return Visa()
    }

    override fun newArray(size: Int) = arrayOfNulls<Visa>(size)
  }
}
