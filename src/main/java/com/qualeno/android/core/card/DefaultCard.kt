/*
 * Supplies a fallback Card with an empty brand id, resource 0, empty regexes and Luhn turned off;
 * like the brand classes, it parcels only a marker int.
 */
package com.qualeno.android.core.card

import android.os.Parcel
import android.os.Parcelable
import com.qualeno.android.core.util.Strings
import kotlin.text.Regex

internal class DefaultCard : Card(
  Strings.master_card,
  "",
  0,
  Regex(""),
  Regex(""),
  arrayOf(16),
  19, 4, arrayOf(4, 9, 14), false
) {
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(1)
  }

  companion object CREATOR : Parcelable.Creator<DefaultCard> {
    override fun createFromParcel(parcel: Parcel): DefaultCard {
      parcel.readInt()
      return DefaultCard()
    }

    override fun newArray(size: Int) = arrayOfNulls<DefaultCard>(size)
  }
}
