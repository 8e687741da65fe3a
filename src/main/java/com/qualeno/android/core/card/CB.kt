/*
 * Defines the CB brand as a constant Card that uses the same prefix and full-number regexes as JCB
 * and parcels only a marker int.
 */
package com.qualeno.android.core.card

import android.os.Parcel
import android.os.Parcelable
import com.qualeno.android.core.R
import com.qualeno.android.core.util.Strings
import kotlin.text.Regex

/**
 * The full regex takes 35 plus three digits and then 11 more, 16 in all, or 2131 or 1800 followed
 * by 11.
 */
class CB : Card(
  Strings.cb,
  "CB",
  R.drawable.cb,
  Regex("^(2131|1800|35)\\d*$"),
  Regex("^(?:2131|1800|35[0-9]{3})[0-9]{11}$"),
  arrayOf(16),
  23, 3, arrayOf(4, 9, 14), true
) {
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(1)
  }

  companion object CREATOR : Parcelable.Creator<CB> {
    override fun createFromParcel(parcel: Parcel): CB {
      parcel.readInt()
      return CB()
    }

    override fun newArray(size: Int) = arrayOfNulls<CB>(size)
  }
}
