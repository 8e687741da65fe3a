/*
 * Carries the supported card schemes and an optional CardRegistration as a Parcelable, so it can
 * be passed between Android components. writeToParcel and Creator.createFromParcel must agree on
 * one layout: the list size, each card, then an int flag of 0 or 1, followed by the registration
 * only when the flag is 1. Instances come either from the Builder or from CREATOR.
 */
package com.qualeno.android.core.model.request

import android.os.Parcel
import android.os.Parcelable
import com.qualeno.android.core.model.CardRegistration

class CardOptions private constructor(
    val supportedCardSchemes: List<com.qualeno.android.core.card.Card>,
    val cardRegistration: CardRegistration?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(supportedCardSchemes.size)
        for (card in supportedCardSchemes) {
            dest.writeParcelable(card, flags)
        }
        // The flag tells the reader whether registration data follows; without it a null
        // registration could not be told apart from a present one.
        if (cardRegistration == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The registration is written inline rather than with writeParcelable, so the reader
            // must call CardRegistration.CREATOR directly instead of resolving a class.
            cardRegistration.writeToParcel(dest, flags)
        }
    }

    data class Builder(
        private var supportedCardSchemes: List<
            com.qualeno.android.core.card.Card
        > = emptyList(),
        private var cardRegistration: CardRegistration? = null
    ) {

        fun supportedCardSchemes(supportedCardSchemes: List<com.qualeno.android.core.card.Card>) =
            apply {
                this.supportedCardSchemes = supportedCardSchemes
            }

        fun cardRegistration(cardRegistration: CardRegistration) = apply {
            this.cardRegistration = cardRegistration
        }

        fun build() = CardOptions(supportedCardSchemes, cardRegistration)
    }

    class Creator : Parcelable.Creator<CardOptions> {
        override fun createFromParcel(parcel: Parcel): CardOptions {
            val arraySize = parcel.readInt()
            // The list is typed nullable because readParcelable may return null, and it is cast to
            // a list of non-null cards when returned.
            val tempArrayList = ArrayList<com.qualeno.android.core.card.Card?>(arraySize)
            for (i in 0 until arraySize) {
                tempArrayList.add(
                    parcel.readParcelable<com.qualeno.android.core.card.Card>(
                        CardOptions::class.java.classLoader
                    )
                )
            }
            val cardRegistration =
                if (parcel.readInt() == 0) null else CardRegistration.CREATOR.createFromParcel(
                    parcel
                )
            @Suppress("UNCHECKED_CAST")
            return CardOptions(
                tempArrayList as List<com.qualeno.android.core.card.Card>,
                cardRegistration
            )
        }

        override fun newArray(size: Int): Array<CardOptions?> {
            return arrayOfNulls<CardOptions>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardOptions> = Creator()
    }
}
