/*
 * Describes the Amex brand as a Card built only from constants, so parceling writes just a marker
 * int and reading builds a new instance.
 */
package com.qualeno.android.core.card

import android.os.Parcel
import android.os.Parcelable
import com.qualeno.android.core.R
import com.qualeno.android.core.util.Strings
import kotlin.text.Regex

/**
 * The grouping regex splits digits into up to 4, 6 and 5: "3782822463" gives "3782" and "822463",
 * with the third group empty.
 */
class Amex : Card(
  Strings.amex,
  "AMEX",
  R.drawable.amex,
  Regex("^3[47]\\d*$"),
  Regex("^(\\d{1,4})(\\d{1,6})?(\\d{1,5})?$"),
  arrayOf(15),
  18, 4, arrayOf(4, 6), true
) {
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(1)
  }

  companion object CREATOR : Parcelable.Creator<Amex> {
    override fun createFromParcel(parcel: Parcel): Amex {
      // Reads and drops the marker that writeToParcel wrote, so the parcel stays in step.
      parcel.readInt()
      return Amex()
    }

    override fun newArray(size: Int) = arrayOfNulls<Amex>(size)
  }
}
