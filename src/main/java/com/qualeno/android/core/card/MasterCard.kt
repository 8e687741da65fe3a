/*
 * Defines the MasterCard brand as a constant Card that parcels only a marker int and builds a new
 * instance when read.
 */
package com.qualeno.android.core.card

import android.os.Parcel
import android.os.Parcelable
import com.qualeno.android.core.R
import com.qualeno.android.core.util.Strings
import kotlin.text.Regex

/**
 * Pattern and regex take 51–55 and the 2221–2720 range; the regex counts 16 digits in all.
 */
class MasterCard : Card(
  Strings.master_card,
  "MASTERCARD",
  R.drawable.mastercard,
  Regex("^(5[1-5]|222[1-9]|22[3-9]|2[3-6]|27[0-1]|2720)\\d*$"),
  Regex("^(?:5[1-5][0-9]{2}|222[1-9]|22[3-9][0-9]|2[3-6][0-9]{2}|27[01][0-9]|2720)[0-9]{12}$"),
  arrayOf(16, 17),
  19, 3, arrayOf(4, 9, 14), true
) {
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(1)
  }

  companion object CREATOR : Parcelable.Creator<MasterCard> {
    override fun createFromParcel(parcel: Parcel): MasterCard {
      parcel.readInt()
      return MasterCard()
    }

    override fun newArray(size: Int) = arrayOfNulls<MasterCard>(size)
  }
}
