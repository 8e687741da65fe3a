/*
 * Exercises the payment-core SDK against the test API. Each test gets a new user with one
 * tokenized card, then sends pay-in, card-list or pre-authorization requests. Each call takes a
 * request, the owner and a callback. The callbacks are Recorder objects that also implement the
 * SDK's callback interface, and a test reads their result or exception after await. The last test
 * changes the shared InitPreferences API key and restores it in finally.
 */
package com.qualeno.payment_core.core

import com.qualeno.Recorder
import com.qualeno.TestApi
import com.qualeno.TestOwner
import com.qualeno.android.core.InitPreferences
import com.qualeno.android.core.Qualeno
import com.qualeno.android.core.exception.QualenoApiException
import com.qualeno.android.core.model.objectclass.Currency
import com.qualeno.android.core.model.request.DebitedFundsRequest
import com.qualeno.android.core.model.request.FeesCreditedDebitedFunds
import com.qualeno.android.core.model.request.FeesRequest
import com.qualeno.android.core.model.request.ListUserCardsRequest
import com.qualeno.android.core.model.request.PayInRequest
import com.qualeno.android.core.model.request.PreAuthorizationPayInRequest
import com.qualeno.android.core.model.request.ViewPayInRequest
import com.qualeno.android.core.model.request.ViewPreAuthorizationRequest
import com.qualeno.android.core.model.result.ListUserCardsResult
import com.qualeno.android.core.model.result.PayInResult
import com.qualeno.android.core.model.result.PreAuthorizedPayInResult
import com.qualeno.createRegistration
import com.qualeno.tokenize
import com.qualeno.toRegistration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QualenoPaymentCoreSdkTest {
    private val owner = TestOwner()
    private lateinit var userId: String
    private lateinit var cardId: String

    @Before
    fun setUp() {
        TestApi.ready()
        // nanoTime makes the user id unique per test, so the card list holds only this test's
        // card.
        userId = "user-" + System.nanoTime()
        // Tokenizing here gives every test a card id to pay with; setUp fails if tokenization
        // returns no result or no card id.
        cardId = tokenize(owner, createRegistration(owner, userId).toRegistration()).result!!.cardId!!
    }

    /**
     * Builds a EUR pay-in of the given amount with a fixed fee of 100, crediting the same user's
     * wallet.
     */
    private fun payIn(amount: Int) = PayInRequest.Builder().authorId(userId).cardId(cardId)
        .creditedUserId(userId).creditedWalletId("wallet-1").ipAddress("127.0.0.1").statementDescriptor("TEST")
        .debitedFunds(DebitedFundsRequest.Builder().amount(amount).currency(Currency.EUR).build())
        .fees(FeesRequest.Builder().amount(100).build()).secureModeReturnURL("https://shop.test/back").tag("order-1")
        .build()

    /**
     * Each anonymous object combines the recording base with one callback interface, so the SDK
     * can call it and the test can read what it received.
     */
    private fun payInCallback() = object : Recorder<PayInResult>(), Qualeno.PayInResultCallback {}
    private fun viewCallback() = object : Recorder<PayInResult>(), Qualeno.ViewPayInResultCallback {}

    @Test
    fun payInAndViewPayIn() {
        val created = payInCallback().also { QualenoPaymentCoreSdk.PayIn(payIn(1000), owner, it) }.await().result!!
        assertEquals("SUCCEEDED", created.status)
        // Credited funds are the debited amount minus fees: 1000 − 100 = 900.
        assertEquals(900, created.creditedFunds!!.amount)
        assertEquals(Currency.EUR, created.debitedFunds!!.currency)

        val viewed = viewCallback().also {
            QualenoPaymentCoreSdk.ViewPayIn(ViewPayInRequest.Builder().payInId(created.id).build(), owner, it)
        }.await().result!!
        assertEquals(created.id, viewed.id)
        assertEquals(cardId, viewed.cardId)
    }

    @Test
    fun listUserCards() {
        val rec = object : Recorder<ListUserCardsResult>(), Qualeno.ListUserCardsResultCallback {}
        QualenoPaymentCoreSdk.ListUserCards(ListUserCardsRequest.Builder().userId(userId).build(), owner, rec)
        val cards = rec.await().result!!.cards
        // The fresh user owns exactly the card tokenized in setUp.
        assertEquals(listOf(cardId), cards.map { it.id })
        // The alias keeps the first six and last four digits and masks the six between them.
        assertEquals("411111XXXXXX1111", cards[0].alias)
    }

    @Test
    fun preAuthorizationThenItsPayInAndView() {
        // The pre-authorization reuses the pay-in request builder, here for 2000.
        val pre = object : Recorder<PayInResult>(), Qualeno.CreatePreAuthorizationResultCallback {}
        QualenoPaymentCoreSdk.CreatePreAuthorization(payIn(2000), owner, pre)
        val preId = pre.await().result!!.id
        assertEquals("PREAUTHORIZATION", pre.result!!.type)

        val payIn = object : Recorder<PreAuthorizedPayInResult>(), Qualeno.PreAuthorizedPayInResultCallback {}
        // Captures 1500 of the authorized 2000 with no fees, linked through the pre-authorization
        // id.
        QualenoPaymentCoreSdk.PreAuthorizedPayIn(
            PreAuthorizationPayInRequest.Builder().authorId(userId).creditedUserId(userId).creditedWalletId("wallet-1")
                .debitedFunds(FeesCreditedDebitedFunds(1500, "EUR")).fees(FeesCreditedDebitedFunds(0, "EUR"))
                .preAuthorizationId(preId).tag("capture").build(), owner, payIn
        )
        assertEquals(preId, payIn.await().result!!.preAuthorizationId)
        assertEquals("SUCCEEDED", payIn.result!!.status)

        val view = object : Recorder<PayInResult>(), Qualeno.ViewPreAuthorizationResultCallback {}
        QualenoPaymentCoreSdk.ViewPreAuthorization(
            ViewPreAuthorizationRequest.Builder().preAuthorizationId(preId).build(), owner, view
        )
        // Viewing the pre-authorization still shows the authorized 2000, not the captured 1500.
        assertEquals(2000, view.await().result!!.debitedFunds!!.amount)
    }

    @Test
    fun aMissingKeyIsRefusedAndAnApiErrorComesBackAsError() {
        val key = InitPreferences.apiKey
        try {
            InitPreferences.apiKey = null
            val refused = payInCallback().also { QualenoPaymentCoreSdk.PayIn(payIn(1000), owner, it) }
            // With no key, the refusal is recorded at once, so done is checked without await.
            assertTrue(refused.done)
            assertEquals("Invalid BearerToken provided", refused.exception!!.message)

            // A key that is present but wrong is sent, and the server's refusal arrives as a
            // QualenoApiException.
            InitPreferences.apiKey = "wrong-key"
            val unauthorized = payInCallback().also { QualenoPaymentCoreSdk.PayIn(payIn(1000), owner, it) }.await()
            assertTrue(unauthorized.exception is QualenoApiException)
            assertEquals("Authentication failed: invalid client id or API key", unauthorized.exception!!.message)
        } finally {
            // Restores the key even if an assertion failed, because InitPreferences is shared with
            // later tests.
            InitPreferences.apiKey = key
        }
        val unknown = viewCallback().also {
            // An unknown pay-in id gives an API error whose message mentions PayIn.
            QualenoPaymentCoreSdk.ViewPayIn(ViewPayInRequest.Builder().payInId("404").build(), owner, it)
        }.await()
        assertFalse(unknown.exception!!.message.isEmpty())
        assertTrue(unknown.exception!!.message.contains("PayIn"))
    }
}
