package com.qualeno.android.core.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields map to capitalized JSON keys; cardType and currency are plain strings here, unlike the
 * enums in CreateCardRequest.
 */
@Serializable
data class CreateCardRegRestRequest(
    @SerialName("Tag")

    /**
     *  Custom data associated with this card registration
     */
    val tag: String?,
    @SerialName("UserId")

    /**
     *  User Id of this card owner
     */
    val userId: String,
    @SerialName("CardType")
    val cardType: String,
    @SerialName("Currency")

    /**
     *  Alpha code for the registration currency according to ISO 4217.
     */
    val currency: String
)
