/*
 * Defines the Dinersclub brand as a constant Card that parcels only a marker int and builds a new
 * instance when read.
 */
package com.qualeno.android.core.card

import android.os.Parcel
import android.os.Parcelable
import com.qualeno.android.core.R
import com.qualeno.android.core.util.Strings
import kotlin.text.Regex

/**
 * The prefix pattern takes 300–305, 36, 38 or 39; the full regex adds 11 digits after three,
 * giving the 14 in cardLength.
 */
internal class Dinersclub : Card(
  Strings.dinersclub,
  "DINERSCLUB",
  R.drawable.dinersclub,
  Regex("^3(0[0-5]|[689])\\d*$"),
  Regex("^3(?:0[0-5]|[689][0-9])[0-9]{11}$"),
  arrayOf(14),
  23, 3, arrayOf(4, 6), true
) {
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(1)
  }

  companion object CREATOR : Parcelable.Creator<Dinersclub> {
    override fun createFromParcel(parcel: Parcel): Dinersclub {
      parcel.readInt()
      return Dinersclub()
    }

    override fun newArray(size: Int) = arrayOfNulls<Dinersclub>(size)
  }
}
