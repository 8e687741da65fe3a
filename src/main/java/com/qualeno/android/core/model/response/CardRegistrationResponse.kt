/*
 * Holds a card registration record that kotlinx.serialization maps from PascalCase keys such as
 * "CardRegistrationURL" onto camelCase properties.
 */
package com.qualeno.android.core.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default value, so under a default Json configuration every key must be
 * present. Only Tag, RegistrationData, CardId, ResultCode and ResultMessage may be null.
 */
@Serializable
data class CardRegistrationResponse(
    @SerialName("Id")
    var id: String,
    @SerialName("Tag")
    var tag: String?,
    @SerialName("CreationDate")
    var creationDate: Long,
    @SerialName("UserId")
    var userId: String,
    @SerialName("AccessKey")
    var accessKey: String,
    @SerialName("PreregistrationData")
    var preRegistrationData: String,
    @SerialName("RegistrationData")
    var registrationData: String?,
    @SerialName("CardId")
    var cardId: String?,
    @SerialName("CardType")
    var cardType: String,
    @SerialName("CardRegistrationURL")
    var cardRegistrationURL: String,
    @SerialName("ResultCode")
    var resultCode: String?,
    @SerialName("ResultMessage")
    var resultMessage: String?,
    @SerialName("Currency")
    var currency: String,
    @SerialName("Status")
    var status: String
)
