/*
 * Holds one card record, decoded by kotlinx.serialization, whose capitalized serial key names are
 * mapped onto camel-case Kotlin properties.
 */
package com.qualeno.android.core.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property except tag is non-null and has no default, so decoding fails when any of those
 * values is null or absent. creationDate is an Int, so a number outside the Int range cannot
 * decode.
 */
@Serializable
data class ListUserCardsResponseItem(
    @SerialName("Active")
    val active: Boolean,
    @SerialName("Alias")
    val alias: String,
    @SerialName("BankCode")
    val bankCode: String,
    @SerialName("CardProvider")
    val cardProvider: String,
    @SerialName("CardType")
    val cardType: String,
    @SerialName("Country")
    val country: String,
    @SerialName("CreationDate")
    val creationDate: Int,
    @SerialName("Currency")
    val currency: String,
    @SerialName("ExpirationDate")
    val expirationDate: String,
    @SerialName("Fingerprint")
    val fingerprint: String,
    @SerialName("Id")
    val id: String,
    @SerialName("Product")
    val product: String,
    @SerialName("Tag")
    val tag: String?,
    @SerialName("UserId")
    val userId: String,
    @SerialName("Validity")
    val validity: String
)
