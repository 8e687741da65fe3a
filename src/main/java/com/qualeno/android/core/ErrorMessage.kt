/*
 * Holds the message texts for SDK errors, grouped as configuration errors, usage errors and API
 * errors.
 */
package com.qualeno.android.core

object ErrorMessage {

    //Configuration errors
    internal const val NO_CLIENT_ID = "No clientId key found, please set the clientId."

    //Sdk usage errors
    internal const val INVALID_CARD_EXP_REQUEST = "Invalid card expiring date request provided"
    internal const val INVALID_CARD_REQUEST = "Invalid card request provided"
    internal const val INVALID_CARD_CVV = "Invalid card cvv"
    internal const val INVALID_CARD_REGISTRATION = "Card registration object provided is invalid"
    internal const val NO_CREATE_CARD_DATA = "CreateCardData() passed is not valid"
    /**
     * Unlike the other messages, this one is public, so code outside the module can read it.
     */
    const val INVALID_GOOGLEPAY_CONFIG_PARAM = "One or more required field(s) is null"

    //API errors
    internal const val INVALID_API_KEY = "Invalid BearerToken provided"
}
