/*
 * Each method passes the client id, API key and request to the matching KtorAPI call and maps the
 * reply to a result model. All calls go through call, which wraps the mapped value in Success or
 * turns a QualenoApiException into Error.
 */
package com.qualeno.android.api.source.payment_core

import com.qualeno.android.api.client.KtorAPI
import com.qualeno.android.api.mapper.payment_core.toListUserCardsItem
import com.qualeno.android.api.mapper.payment_core.toPayInResult
import com.qualeno.android.api.mapper.payment_core.toPreAuthorizedPayInResult
import com.qualeno.android.api.mapper.vault.toCardResult
import com.qualeno.android.core.exception.QualenoApiException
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

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each call runs on Dispatchers.IO and maps the REST reply to its result model. As in the vault
 * source, only QualenoApiException becomes an Error; any other exception propagates.
 */
internal class PaymentCoreDataSourceImpl(
    private val restClient: KtorAPI
) : PaymentCoreDataSource {

    /**
     * The registration reply is mapped with the vault module's toCardResult, the same result type
     * that tokenization returns.
     */
    override suspend fun onCreateCardRegistrations(
        clientId: String,
        apiKey: String,
        request: CreateCardRegRestRequest
    ): QualenoResult<CardResult> = call {
        restClient.createCardRegistrations(clientId, apiKey, request).toCardResult()
    }

    override suspend fun onListUserCards(
        clientId: String,
        apiKey: String,
        request: ListUserCardsRequest
    ): QualenoResult<ListUserCardsResult> = call {
        // Each returned card is mapped on its own and wrapped in one ListUserCardsResult. An empty
        // reply gives an empty list, not an Error.
        ListUserCardsResult(restClient.getUserCards(clientId, apiKey, request).map { it.toListUserCardsItem() })
    }

    override suspend fun onCreatePayIn(
        clientId: String,
        apiKey: String,
        request: CreatePayInRestRequest
    ): QualenoResult<PayInResult> = call {
        restClient.createPayIn(clientId, apiKey, request).toPayInResult()
    }

    override suspend fun onViewPayIn(
        clientId: String,
        apiKey: String,
        request: ViewPayInRequest
    ): QualenoResult<PayInResult> = call {
        restClient.viewPayIn(clientId, apiKey, request).toPayInResult()
    }

    /**
     * A pre-authorization takes the same request type as a pay-in and is mapped to the same
     * PayInResult.
     */
    override suspend fun onCreatePreAuthorization(
        clientId: String,
        apiKey: String,
        request: CreatePayInRestRequest
    ): QualenoResult<PayInResult> = call {
        restClient.createPreAuthorization(clientId, apiKey, request).toPayInResult()
    }

    /**
     * The capture of a pre-authorization has its own request type and its own result model.
     */
    override suspend fun onCreatePreAuthorizationPayIn(
        clientId: String,
        apiKey: String,
        request: CreatePreAuthPayInRestRequest
    ): QualenoResult<PreAuthorizedPayInResult> = call {
        restClient.createPreAuthorizationPayIn(clientId, apiKey, request).toPreAuthorizedPayInResult()
    }

    override suspend fun onViewPreAuthorization(
        clientId: String,
        apiKey: String,
        request: ViewPreAuthorizationRequest
    ): QualenoResult<PayInResult> = call {
        restClient.viewPreAuthorization(clientId, apiKey, request).toPayInResult()
    }

    /**
     * The try runs inside withContext, so the network call and the mapping both run on IO and are
     * both covered. Only QualenoApiException is caught, so any other exception, cancellation
     * included, reaches the caller. A client built by RestApiClient.get throws QualenoApiException
     * for every reply outside 2xx, which arrives here as Error.
     */
    private suspend fun <T> call(block: suspend () -> T): QualenoResult<T> = withContext(Dispatchers.IO) {
        try {
            // Mapping runs inside block, so a mapper failure other than QualenoApiException also
            // propagates.
            QualenoResult.Success(block())
        } catch (exception: QualenoApiException) {
            QualenoResult.Error(exception)
        }
    }
}
