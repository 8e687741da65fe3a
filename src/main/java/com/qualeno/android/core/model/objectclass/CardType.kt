/*
 * Defines the fixed set of card types as parcelable singleton objects, each holding its string
 * code, and maps a code back to its object.
 */
package com.qualeno.android.core.model.objectclass

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class CardType(
    val type : String
) : Parcelable {
    @Parcelize
    object CB_VISA_MASTERCARD : CardType("CB_VISA_MASTERCARD")
    @Parcelize
    object AMEX : CardType("AMEX")
    @Parcelize
    object MAESTRO : CardType("MAESTRO")
    @Parcelize
    object P24 : CardType("P24")
    @Parcelize
    object IDEAL : CardType("IDEAL")
    @Parcelize
    object BCMC : CardType("BCMC")

    companion object
    {
        // Matches codes exactly and case-sensitively. Any unknown code, such as "amex" in
        // lowercase, yields CB_VISA_MASTERCARD rather than an error.
        fun get(type : String) : CardType
        {
            return when(type)
            {
                CB_VISA_MASTERCARD.type -> CB_VISA_MASTERCARD
                AMEX.type -> AMEX
                MAESTRO.type -> MAESTRO
                P24.type -> P24
                IDEAL.type -> IDEAL
                BCMC.type -> BCMC
                else -> CB_VISA_MASTERCARD // Default fallback
            }
        }
    }
}
