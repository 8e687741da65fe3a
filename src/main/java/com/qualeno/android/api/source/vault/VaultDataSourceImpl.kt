package com.qualeno.android.api.source.vault

import com.qualeno.android.api.client.KtorAPI
import com.qualeno.android.api.mapper.vault.toCardResult
import com.qualeno.android.core.exception.QualenoApiException
import com.qualeno.android.core.model.CardRegistration
import com.qualeno.android.core.model.QualenoResult
import com.qualeno.android.core.model.objectclass.TenantId
import com.qualeno.android.core.model.request.Card
import com.qualeno.android.core.model.request.UpdateCardRequest
import com.qualeno.android.core.model.result.CardResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both operations switch to Dispatchers.IO, so callers may invoke them from the main thread.
 */
internal class VaultDataSourceImpl(
    private val restClient: KtorAPI
) : VaultDataSource {

    /**
     * Gets a token from Payline for Card Registration.
     *
     * @param cardData The card registration info from the server.
     * @param cardRequest Contains card details such as account number, expiration, and CVV.
     */
    override suspend fun onTokenizeCard(
        cardData: CardRegistration,
        cardRequest: Card
    ): QualenoResult<String> = withContext(Dispatchers.IO) {
        // Only QualenoApiException is turned into an Error; any other exception propagates to the
        // caller.
        try {
            val tokenResponse: String = restClient.getTokenWithPayline(cardData, cardRequest)

            // Only a response beginning with "data" counts as a token; any other body, including
            // an empty one, becomes an Error whose message includes the raw response.
            if (tokenResponse.startsWith("data")) {
                QualenoResult.Success(tokenResponse)
            } else {
                QualenoResult.Error(QualenoApiException("Error fetching token $tokenResponse"))
            }
        } catch (exception: QualenoApiException) {
            QualenoResult.Error(exception)
        }
    }

    /**
     * Update card registration with provided details.
     *
     * @param cardData The card registration info from the server.
     * @param cardRequest Contains card details such as account number, expiration, and cardholder's name.
     * @param tenantId Unique identifier associated with the tenant making the request.
     * @param tokenResult Token of card from Payline.
     */
    override suspend fun onUpdateTokenizeCard(
        cardData: CardRegistration,
        cardRequest: Card,
        tenantId: TenantId,
        tokenResult: String
    ): QualenoResult<CardResult> = withContext(Dispatchers.IO) {
        try {
            // The token is sent as registrationData, and the holder name is the only card detail
            // sent, so number, expiry and CVV are not part of this update.
            val updateCardRequest = UpdateCardRequest(
                registrationData = tokenResult,
                cardHolderName = cardRequest.cardHolderName
            )

            val finalCardResponse =
                restClient.updateCard(cardData, updateCardRequest, tenantId)
            QualenoResult.Success(finalCardResponse.toCardResult())
        } catch (exception: QualenoApiException) {
            QualenoResult.Error(exception)
        }
    }
}
