/*
 * Wraps an injected Ktor HttpClient with one suspend call per payment endpoint, and each call
 * returns the decoded response body. Most calls build their URL from baseUrl, the API version
 * constant and the caller's clientId. They then sign the request with HTTP Basic credentials made
 * from clientId and apiKey. Card saving works differently: getTokenWithPayline posts the card
 * fields as a form to the registration's own URL, outside baseUrl, and updateCard sends a PUT
 * keyed by the registration id. Beyond the client and baseUrl, the only shared state is what
 * updateCard reads from InitPreferences.
 */
package com.qualeno.android.api.client

import com.qualeno.android.api.NetworkConstant
import com.qualeno.android.core.InitPreferences
import com.qualeno.android.core.model.CardRegistration
import com.qualeno.android.core.model.objectclass.TenantId
import com.qualeno.android.core.model.request.Card
import com.qualeno.android.core.model.request.CreateCardRegRestRequest
import com.qualeno.android.core.model.request.CreatePayInRestRequest
import com.qualeno.android.core.model.request.CreatePreAuthPayInRestRequest
import com.qualeno.android.core.model.request.ListUserCardsRequest
import com.qualeno.android.core.model.request.UpdateCardRequest
import com.qualeno.android.core.model.request.ViewPayInRequest
import com.qualeno.android.core.model.request.ViewPreAuthorizationRequest
import com.qualeno.android.core.model.response.CardRegistrationResponse
import com.qualeno.android.core.model.response.CreateDirectPayInRestResponse
import com.qualeno.android.core.model.response.CreatePreAuthorizationPayInRestResponse
import com.qualeno.android.core.model.response.ListUserCardsResponseItem
import com.qualeno.android.core.util.Environment

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.basicAuth
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.forms.submitForm
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters

/**
 * The base URL is fixed when the instance is built. Any environment other than PRODUCTION selects
 * the sandbox host, and later changes to InitPreferences.environment do not reach an existing
 * instance. The system property qualeno.api.url, when set, replaces the host.
 */
internal class KtorAPI(
    private val client: HttpClient
) {
    // base url
    private val baseUrl: String = System.getProperty("qualeno.api.url") ?:
        if (InitPreferences.environment == Environment.PRODUCTION) {
            "https://api.qualeno.com"
        } else {
            "https://api.sandbox.qualeno.com"
        }

    //Save card
    suspend fun getTokenWithPayline(
        cardData: CardRegistration,
        cardRequest: Card
    ) = client.submitForm(
        url = cardData.cardRegistrationURL,
        formParameters = Parameters.build {
            // accessKey and preRegistrationData are copied from the registration. The reply comes
            // back as a raw String that is not parsed here, so callers must handle its format.
            append("accessKeyRef", cardData.accessKey)
            append("data", cardData.preRegistrationData)
            // The card number, expiry date and CVV go only to cardRegistrationURL and never to
            // baseUrl.
            append("cardNumber", cardRequest.number)
            append("cardExpirationDate", cardRequest.expirationDate)
            append("cardCvx", cardRequest.cvv)
        }
    ).body<String>()

    /**
     * Reads the client id from InitPreferences.qualenoClientId at call time rather than from a
     * parameter. It adds no Basic credentials; the only auth-related value set here is the
     * X-Tenant-Id header.
     */
    suspend fun updateCard(
        cardData: CardRegistration,
        request: UpdateCardRequest,
        tenantId: TenantId
    ) = client.request(
        "$baseUrl/${NetworkConstant.API_VERSION_v2_01}/${InitPreferences.qualenoClientId}/cardregistrations/${cardData.id}"
    ) {
        method = HttpMethod.Put
        header("X-Tenant-Id", tenantId.id)
        // How the request object is encoded depends on the serialization installed on the injected
        // client.
        setBody(request)
    }.body<CardRegistrationResponse>()

    suspend fun createPayIn(
        clientId: String,
        apiKey: String,
        request: CreatePayInRestRequest
    ) = client.request(
        "$baseUrl/${NetworkConstant.API_VERSION_v2_01}/$clientId/payins/card/direct"
    ) {
        method = HttpMethod.Post
        setBody(request)
        basicAuth(
            username = clientId,
            password = apiKey
        )
    }.body<CreateDirectPayInRestResponse>()

    /**
     * A GET with no body: payInId goes into the path, and apiKey goes only into the Authorization
     * header.
     */
    suspend fun viewPayIn(
        clientId: String,
        apiKey: String,
        request: ViewPayInRequest,
    ) = client.request(
        "$baseUrl/${NetworkConstant.API_VERSION_v2_01}/$clientId/payins/${request.payInId}"
   ) {
        method = HttpMethod.Get
        basicAuth(
            username = clientId,
            password = apiKey
        )
    }.body<CreateDirectPayInRestResponse>()

    suspend fun getUserCards(
        clientId: String,
        apiKey: String,
        request: ListUserCardsRequest,
    ) = client.request(
        "$baseUrl/${NetworkConstant.API_VERSION_v2_01}/$clientId/users/${request.userId}/cards"
    ) {
        method = HttpMethod.Get
        // Ktor's parameter appends ?Active=true or ?Active=false using toString, and adds nothing
        // if isActive is null.
        parameter("Active", request.isActive)
        basicAuth(
            username = clientId,
            password = apiKey
        )
    }.body<List<ListUserCardsResponseItem>>()

    /**
     * The reply decodes to CardRegistrationResponse, the same type that updateCard returns.
     */
    suspend fun createCardRegistrations(
        clientId: String,
        apiKey: String,
        request: CreateCardRegRestRequest
    ) = client.request(
        "$baseUrl/${NetworkConstant.API_VERSION_v2_01}/$clientId/cardregistrations"
    ) {
        method = HttpMethod.Post
        setBody(request)
        basicAuth(
            username = clientId,
            password = apiKey
        )
    }.body<CardRegistrationResponse>()

    /**
     * Takes a CreatePayInRestRequest, the same request type that createPayIn uses, but posts it to
     * the preauthorizations path.
     */
    suspend fun createPreAuthorization(
        clientId: String,
        apiKey: String,
        request: CreatePayInRestRequest
   ) = client.request(
       "$baseUrl/${NetworkConstant.API_VERSION_v2_01}/$clientId/preauthorizations/card/direct"
   ) {
       method = HttpMethod.Post
       setBody(request)
       basicAuth(
           username = clientId,
           password = apiKey
       )
   }.body<CreateDirectPayInRestResponse>()

    /**
     * Uses its own request and response types, separate from the direct pay-in types.
     */
    suspend fun createPreAuthorizationPayIn(
        clientId: String,
        apiKey: String,
        request: CreatePreAuthPayInRestRequest
    ) = client.request(
        "$baseUrl/${NetworkConstant.API_VERSION_v2_01}/$clientId/payins/preauthorized/direct"
    ) {
        method = HttpMethod.Post
        setBody(request)
        basicAuth(
            username = clientId,
            password = apiKey
        )
    }.body<CreatePreAuthorizationPayInRestResponse>()

    /**
     * A GET keyed by preAuthorizationId in the path, decoded as CreateDirectPayInRestResponse just
     * as viewPayIn is.
     */
    suspend fun viewPreAuthorization(
        clientId: String,
        apiKey: String,
        request: ViewPreAuthorizationRequest,
    ) = client.request(
        "$baseUrl/${NetworkConstant.API_VERSION_v2_01}/$clientId/preauthorizations/${request.preAuthorizationId}"
    ) {
        method = HttpMethod.Get
        basicAuth(
            username = clientId,
            password = apiKey
        )
    }.body<CreateDirectPayInRestResponse>()

}
