/*
 * Holds the brand data that a card needs and flattens it into a Parcel; createFromParcel reads the
 * fields back in the order writeToParcel writes them, so the two must change together.
 */
package com.qualeno.android.core.card

import android.os.Parcel
import android.os.Parcelable
import kotlin.text.Regex

open class Card constructor(
  val name: String,
  val brandId: String,
  val res: Int,
  val pattern: Regex,
  val regex: Regex,
  val cardLength: Array<Int>,
  val maxCardLength: Int,
  val maxCvvLength: Int,
  val numberSpace: Array<Int>,
  val isLuhnSupported: Boolean
) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
    writeString(name)
    writeString(brandId)
    writeInt(res)
    writeSerializable(pattern)
    writeSerializable(regex)
    // Each array goes out as its size and then its items, so numberSpace [4, 9, 14] becomes 3, 4,
    // 9, 14, and Array(readInt()) reads the size before the items.
    writeInt(cardLength.size)
    cardLength.forEach { writeInt(it) }
    writeInt(maxCardLength)
    writeInt(maxCvvLength)
    writeInt(numberSpace.size)
    numberSpace.forEach { writeInt(it) }
    // The Boolean is stored as 1 or 0, and any nonzero int reads back as true.
    writeInt(if (isLuhnSupported) 1 else 0)
  }

  companion object CREATOR : Parcelable.Creator<Card> {
    override fun createFromParcel(parcel: Parcel): Card = parcel.run {
      // readString()!! throws if name or brandId comes back null.
      Card(
        readString()!!,
        readString()!!,
        readInt(),
        readSerializable() as Regex,
        readSerializable() as Regex,
        Array(readInt()) { readInt() },
        readInt(),
        readInt(),
        Array(readInt()) { readInt() },
        readInt() != 0
      )
    }

    override fun newArray(size: Int) = arrayOfNulls<Card>(size)
  }
}
