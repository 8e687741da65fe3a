package com.qualeno.android.api.source.payment_core

import com.qualeno.android.core.model.QualenoResult
import com.qualeno.android.core.model.request.CreateCardRegRestRequest
import com.qualeno.android.core.model.request.CreatePayInRestRequest
import com.qualeno.android.core.model.request.CreatePreAuthPayInRestRequest
import com.qualeno.android.core.model.request.ListUserCardsRequest
import com.qualeno.android.core.model.request.ViewPayInRequest
import com.qualeno.android.core.model.request.ViewPreAuthorizationRequest
import com.qualeno.android.core.model.result.CardResult
import com.qualeno.android.core.model.result.ListUserCardsResult
import com.qualeno.android.core.model.result.PayInResult
import com.qualeno.android.core.model.result.PreAuthorizedPayInResult

/**
 * Defines a contract for performing payment core-related API operations.
 *
 * Implementations of this interface are responsible for making authenticated
 * requests to Qualeno's payment backend, including card registrations, card listing,
 * and payment management (PayIn, PreAuthorization, etc).
 *
 * Each method returns a [QualenoResult], wrapping either a successful result or an error.
 */
internal interface PaymentCoreDataSource {

    /**
     * Registers a card with Qualeno.
     *
     * @param clientId The client ID for authentication.
     * @param apiKey The client API key.
     * @param request A card registration request object.
     * @return A [QualenoResult] containing a [CardResult] on success, or an error on failure.
     */
    suspend fun onCreateCardRegistrations(
        clientId: String,
        apiKey: String,
        request: CreateCardRegRestRequest
    ): QualenoResult<CardResult>

    /**
     * Retrieves a list of cards associated with a user.
     *
     * @param clientId The client ID used for authentication.
     * @param apiKey The API key for the client.
     * @param request The options for listing user cards.
     * @return A [QualenoResult] containing a [ListUserCardsResult] on success, or an error on failure.
     */
    suspend fun onListUserCards(
        clientId: String,
        apiKey: String,
        request: ListUserCardsRequest
    ): QualenoResult<ListUserCardsResult>

    /**
     * Initiates a PayIn.
     *
     * @param clientId The client ID for authentication.
     * @param apiKey The client API key.
     * @param request The pay-in request object.
     * @return A [QualenoResult] containing a [PayInResult] on success, or an error on failure.
     */
    suspend fun onCreatePayIn(
        clientId: String,
        apiKey: String,
        request: CreatePayInRestRequest
    ): QualenoResult<PayInResult>

    /**
     * Retrieves the details of a specific PayIn.
     *
     * @param clientId The client ID.
     * @param apiKey The client API key.
     * @param request The request identifying the PayIn.
     * @return A [QualenoResult] with the PayIn result or an error.
     */
    suspend fun onViewPayIn(
        clientId: String,
        apiKey: String,
        request: ViewPayInRequest
    ): QualenoResult<PayInResult>

    /**
     * Performs a PreAuthorization request.
     *
     * @param clientId The client ID for authentication.
     * @param apiKey The client API key.
     * @param request The pre-authorization request object.
     * @return A [QualenoResult] containing a [PayInResult] on success, or an error on failure.
     */
    suspend fun onCreatePreAuthorization(
        clientId: String,
        apiKey: String,
        request: CreatePayInRestRequest
    ): QualenoResult<PayInResult>

    /**
     * Creates a new pre-authorized PayIn.
     *
     * @param clientId The client ID.
     * @param apiKey The client API key.
     * @param request The pre-authorized PayIn request data.
     * @return A [QualenoResult] with the pre-authorized PayIn result or an error.
     */
    suspend fun onCreatePreAuthorizationPayIn(
        clientId: String,
        apiKey: String,
        request: CreatePreAuthPayInRestRequest
    ): QualenoResult<PreAuthorizedPayInResult>

    /**
     * Retrieves the details of a specific PreAuthorization.
     *
     * @param clientId The client ID.
     * @param apiKey The client API key.
     * @param request The request identifying the pre-authorization.
     * @return A [QualenoResult] with the pre-authorization result or an error.
     */
    suspend fun onViewPreAuthorization(
        clientId: String,
        apiKey: String,
        request: ViewPreAuthorizationRequest
    ): QualenoResult<PayInResult>
}
