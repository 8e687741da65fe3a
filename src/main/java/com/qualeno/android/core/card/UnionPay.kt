/*
 * The first pattern accepts 62 followed by any digits, so it matches a partly typed number. The
 * second needs 62 plus 14 to 17 more digits.
 */
package com.qualeno.android.core.card

import android.os.Parcel
import android.os.Parcelable
import com.qualeno.android.core.R
import com.qualeno.android.core.util.Strings
import kotlin.text.Regex

/**
 * Prefix 62, 16 to 19 digits. Not every UnionPay number passes Luhn, so it is not checked.
 */
internal class UnionPay : Card(
  Strings.unionpay,
  "UNIONPAY",
  R.drawable.unionpay,
  Regex("^62\\d*$"),
  Regex("^62[0-9]{14,17}$"),
  arrayOf(16, 17, 18, 19),
  23, 3, arrayOf(4, 9, 14), false
) {
  /**
   * Only a constant int is written. createFromParcel reads it back and builds a new instance from
   * the fixed constructor values.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(1)
  }

  companion object CREATOR : Parcelable.Creator<UnionPay> {
    override fun createFromParcel(parcel: Parcel): UnionPay {
      parcel.readInt()
      return UnionPay()
    }

    override fun newArray(size: Int) = arrayOfNulls<UnionPay>(size)
  }
}
