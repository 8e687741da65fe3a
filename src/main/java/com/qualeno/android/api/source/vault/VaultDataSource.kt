package com.qualeno.android.api.source.vault

import com.qualeno.android.core.model.CardRegistration
import com.qualeno.android.core.model.QualenoResult
import com.qualeno.android.core.model.objectclass.TenantId
import com.qualeno.android.core.model.request.Card
import com.qualeno.android.core.model.result.CardResult

/**
 * Interface defining the data source operations for tokenizing and updating cards.
 */
internal interface VaultDataSource {

    /**
     * Gets a token from Payline for Card Registration.
     *
     * @param cardData The card registration information from the server.
     * @param cardRequest Contains the card details such as number, expiry, and CVV.
     * @return A [QualenoResult] containing either the token on success, or an error on failure.
     */
    suspend fun onTokenizeCard(cardData: CardRegistration, cardRequest: Card): QualenoResult<String>

    /**
     * Updates the card registration details with the given information and token.
     *
     * @param cardData The card registration information from the server.
     * @param cardRequest Contains the card details such as number, expiry, and cardholder's name.
     * @param tenantId Unique identifier associated with the tenant making the request.
     * @param tokenResult The token received from Payline.
     * @return A [QualenoResult] containing either the updated card result or an error.
     */
    suspend fun onUpdateTokenizeCard(
        cardData: CardRegistration,
        cardRequest: Card,
        tenantId: TenantId,
        tokenResult: String
    ): QualenoResult<CardResult>
}
