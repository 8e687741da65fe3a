package com.qualeno.android.core.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body of the card-registration update: the token from the tokenization form and the holder name.
 */
@Serializable
data class UpdateCardRequest(
    @SerialName("RegistrationData") val registrationData: String,
    @SerialName("CardHolderName") val cardHolderName: String?
)
