/*
 * Defines the JCB brand as a constant Card that parcels only a marker int; its prefix pattern
 * matches 2131, 1800 or 35 followed by any digits.
 */
package com.qualeno.android.core.card

import android.os.Parcel
import android.os.Parcelable
import com.qualeno.android.core.R
import com.qualeno.android.core.util.Strings
import kotlin.text.Regex

/**
 * CB uses identical patterns, so a number such as "3530" matches both brands.
 */
internal class JCB : Card(
  Strings.jcb,
  "JCB",
  R.drawable.jcb,
  Regex("^(2131|1800|35)\\d*$"),
  Regex("^(?:2131|1800|35[0-9]{3})[0-9]{11}$"),
  arrayOf(16),
  23, 3, arrayOf(4, 9, 14), true
) {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(1)
  }

  companion object CREATOR : Parcelable.Creator<JCB> {
    override fun createFromParcel(parcel: Parcel): JCB {
      parcel.readInt()
      return JCB()
    }

    override fun newArray(size: Int) = arrayOfNulls<JCB>(size)
  }
}
