package com.qualeno.android.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A card registration made on the server: the tokenization form goes to cardRegistrationURL with
 * accessKey and preRegistrationData, and the update goes to the registration id.
 */
class CardRegistration private constructor(
    val id: String,
    val userId: String,
    val accessKey: String,
    val preRegistrationData: String,
    val cardRegistrationURL: String
) : Parcelable {

    /**
     * Fields never set stay empty, which isValid() rejects.
     */
    data class Builder(
        private var id: String = "",
        private var userId: String = "",
        private var accessKey: String = "",
        private var preRegistrationData: String = "",
        private var cardRegistrationURL: String = ""
    ) {
        fun id(id: String) = apply { this.id = id }
        fun userId(userId: String) = apply { this.userId = userId }
        fun accessKey(accessKey: String) = apply { this.accessKey = accessKey }
        fun preRegistrationData(preRegistrationData: String) =
            apply { this.preRegistrationData = preRegistrationData }

        fun cardRegistrationURL(cardRegistrationURL: String) =
            apply { this.cardRegistrationURL = cardRegistrationURL }

        fun build() = CardRegistration(id, userId, accessKey, preRegistrationData, cardRegistrationURL)
    }

    override fun describeContents(): Int = 0

    /**
     * The five strings in constructor order; createFromParcel reads them back in the same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(userId)
        out.writeString(accessKey)
        out.writeString(preRegistrationData)
        out.writeString(cardRegistrationURL)
    }

    class Creator : Parcelable.Creator<CardRegistration> {
        override fun createFromParcel(parcel: Parcel) = CardRegistration(
            parcel.readString().orEmpty(),
            parcel.readString().orEmpty(),
            parcel.readString().orEmpty(),
            parcel.readString().orEmpty(),
            parcel.readString().orEmpty()
        )

        override fun newArray(size: Int) = arrayOfNulls<CardRegistration>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CardRegistration> = Creator()
    }
}
