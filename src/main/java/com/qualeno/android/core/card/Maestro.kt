/*
 * Defines the Maestro brand as a constant Card; unlike the prefix patterns of Visa or Amex, its
 * pattern needs a whole 12 to 19 digit number.
 */
package com.qualeno.android.core.card

import android.os.Parcel
import android.os.Parcelable
import com.qualeno.android.core.R
import com.qualeno.android.core.util.Strings
import kotlin.text.Regex

/**
 * The pattern takes 50 or 56–59, or a 6 start outside the excluded 6011x, 644–649 and 65 ranges;
 * "6011" followed by 0 fails the first lookahead.
 */
class Maestro : Card(
  Strings.maestro,
  "MAESTRO",
  R.drawable.maestro,
  Regex(
    "^(?:5[06789]\\d\\d|(?!6011[0234])(?!60117[4789])(?!60118[6789])(?!60119)(?!64[456789])(?!65)" +
      "6\\d{3})\\d{8,15}$"
  ),
  Regex("^(5[06-9]|6[37])[0-9]{10,17}$"),
  arrayOf(12, 13, 14, 15, 16, 17, 18, 19),
  23, 3, arrayOf(4, 9, 14), true
) {
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(1)
  }

  companion object CREATOR : Parcelable.Creator<Maestro> {
    override fun createFromParcel(parcel: Parcel): Maestro {
      parcel.readInt()
      return Maestro()
    }

    override fun newArray(size: Int) = arrayOfNulls<Maestro>(size)
  }
}
