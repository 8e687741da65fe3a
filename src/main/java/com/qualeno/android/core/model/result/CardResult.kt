/*
 * Carries a card registration result through a Parcel so it can travel between Android components.
 * writeToParcel writes each field in turn, and the Creator reads them back in the same sequence;
 * changing the order in only one of them shifts every later field. Card type and currency go in as
 * their string codes and come back through CardType.get and Currency.get. Required strings that
 * read back null become empty strings, while nullable fields stay null. Android finds the Creator
 * through the static CREATOR field.
 */
package com.qualeno.android.core.model.result

import android.os.Parcel
import android.os.Parcelable
import com.qualeno.android.core.model.objectclass.CardType
import com.qualeno.android.core.model.objectclass.Currency

/**
 * A card registration as the API returns it; once tokenized and updated, cardId names the card.
 */
data class CardResult(
    val id: String,
    val tag: String?,
    val creationDate: Long,
    val userId: String,
    val accessKey: String,
    val preregistrationData: String,
    val registrationData: String?,
    val cardId: String?,
    val cardType: CardType,
    val cardRegistrationUrl: String,
    val resultCode: String?,
    val resultMessage: String?,
    val currency: Currency,
    val status: String
) : Parcelable {

    /**
     * Zero means no special objects, such as file descriptors, are among the written fields.
     */
    override fun describeContents(): Int = 0

    /**
     * Fields in constructor order, card type and currency as their codes; createFromParcel reads
     * them back in the same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(tag)
        out.writeLong(creationDate)
        out.writeString(userId)
        out.writeString(accessKey)
        out.writeString(preregistrationData)
        out.writeString(registrationData)
        out.writeString(cardId)
        // Only the code goes into the parcel, and CardType.get rebuilds the enum from it.
        out.writeString(cardType.type)
        out.writeString(cardRegistrationUrl)
        out.writeString(resultCode)
        out.writeString(resultMessage)
        // Written as its code; on the way back, Currency.get receives the raw string, which may be
        // null.
        out.writeString(currency.currency)
        out.writeString(status)
    }

    class Creator : Parcelable.Creator<CardResult> {
        /**
         * Each orEmpty turns a null read of a non-null field into an empty string instead of
         * failing construction.
         */
        override fun createFromParcel(parcel: Parcel) = CardResult(
            id = parcel.readString().orEmpty(),
            tag = parcel.readString(),
            creationDate = parcel.readLong(),
            userId = parcel.readString().orEmpty(),
            accessKey = parcel.readString().orEmpty(),
            preregistrationData = parcel.readString().orEmpty(),
            registrationData = parcel.readString(),
            cardId = parcel.readString(),
            cardType = CardType.get(parcel.readString().orEmpty()),
            cardRegistrationUrl = parcel.readString().orEmpty(),
            resultCode = parcel.readString(),
            resultMessage = parcel.readString(),
            currency = Currency.get(parcel.readString()),
            status = parcel.readString().orEmpty()
        )

        /**
         * Holds nulls until the Parcel fills the slots of a typed array read.
         */
        override fun newArray(size: Int) = arrayOfNulls<CardResult>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CardResult> = Creator()
    }
}
