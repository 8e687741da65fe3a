/*
 * Checks the payment-core and vault mappers one direction at a time: a sparse pay-in response into
 * a PayInResult, builder requests into their REST bodies, and a card registration response into a
 * CardResult. Each test builds its input directly and asserts only the mapped fields it names.
 */
package com.qualeno.android.api.mapper

import com.qualeno.android.api.mapper.payment_core.toCreateDirectPayInRestRequest
import com.qualeno.android.api.mapper.payment_core.toCreatePreAuthPayInRestRequest
import com.qualeno.android.api.mapper.payment_core.toPayInResult
import com.qualeno.android.api.mapper.payment_core.toRestRequest
import com.qualeno.android.api.mapper.vault.toCardResult
import com.qualeno.android.core.model.objectclass.CardType
import com.qualeno.android.core.model.objectclass.Currency
import com.qualeno.android.core.model.request.AddressRequest
import com.qualeno.android.core.model.request.BillingRequest
import com.qualeno.android.core.model.request.CreateCardRequest
import com.qualeno.android.core.model.request.DebitedFundsRequest
import com.qualeno.android.core.model.request.FeesCreditedDebitedFunds
import com.qualeno.android.core.model.request.PayInRequest
import com.qualeno.android.core.model.request.PreAuthorizationPayInRequest
import com.qualeno.android.core.model.response.CardRegistrationResponse
import com.qualeno.android.core.model.response.CreateDirectPayInRestResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MapperTest {

    @Test
    fun payInResponseWithoutOptionalGroupsMapsToEmptyGroups() {
        // Only the required fields are given, so billing, shipping, security info, fees and
        // debited funds are all absent from the response.
        val result = CreateDirectPayInRestResponse(
            authorId = "a", cardId = "c", creationDate = 1, creditedFunds = FeesCreditedDebitedFunds(900, "USD"),
            culture = "EN", executionType = "DIRECT", id = "p", ipAddress = "ip", nature = "REGULAR",
            paymentType = "CARD", secureMode = "DEFAULT", secureModeNeeded = false, statementDescriptor = "s",
            status = "SUCCEEDED", tag = "t", type = "PAYIN"
        ).toPayInResult()
        assertEquals(Currency.USD, result.creditedFunds!!.currency)
        // Each absent group still maps to an object whose fields are null, so callers can read
        // billing.address.city without checking the group for null.
        assertNull(result.billing.address.city)
        assertNull(result.shipping!!.firstName)
        assertNull(result.securityInfo.aVSResult)
        assertNull(result.fees!!.amount)
        assertEquals(Currency.EUR, result.debitedFunds!!.currency) // an absent currency falls back to EUR
    }

    @Test
    fun payInRequestsMapToTheirRestBodies() {
        // Only the billing city is set, so the shipping side and the fees must come out as empty
        // objects rather than nulls.
        val direct = PayInRequest.Builder().cardId("c").profilerAttemptReference("attempt")
            .billing(BillingRequest.Builder().address(AddressRequest.Builder().city("Paris").build()).build())
            .debitedFunds(DebitedFundsRequest.Builder().amount(500).currency(Currency.GBP).build())
            .build().toCreateDirectPayInRestRequest()
        // The SDK's profilerAttemptReference lands in the REST field profilingAttemptReference.
        assertEquals("attempt", direct.profilingAttemptReference)
        assertEquals("Paris", direct.billing.address!!.city)
        assertNull(direct.shipping.address!!.city)
        // Currency.GBP is sent as its name, giving the pair (500, "GBP").
        assertEquals(FeesCreditedDebitedFunds(500, "GBP"), direct.debitedFunds)
        assertEquals(FeesCreditedDebitedFunds(null, null), direct.fees)

        val capture = PreAuthorizationPayInRequest.Builder().preAuthorizationId("pre-1")
            .fees(FeesCreditedDebitedFunds(10, "EUR")).build().toCreatePreAuthPayInRestRequest()
        assertEquals("pre-1", capture.preauthorizationId)
        assertEquals(FeesCreditedDebitedFunds(null, null), capture.debitedFunds)
        assertEquals(FeesCreditedDebitedFunds(10, "EUR"), capture.fees)

        val registration = CreateCardRequest.Builder().userId("u").cardType(CardType.AMEX).currency(Currency.USD)
            .build().toRestRequest()
        // The enum values AMEX and USD travel as their names, next to the user id.
        assertEquals(listOf("u", "AMEX", "USD"), listOf(registration.userId, registration.cardType, registration.currency))
    }

    @Test
    fun cardRegistrationResponseMapsToCardResult() {
        // Arguments are passed by position. After mapping, only cardId, cardType, currency and
        // preregistrationData are checked, with "CHF" becoming Currency.CHF.
        val result = CardRegistrationResponse(
            "r", null, 1L, "u", "k", "pre", "data=x", "card-9", "NEW_TYPE", "http://x", "000000", "ok", "CHF", "VALIDATED"
        ).toCardResult()
        assertEquals("card-9", result.cardId)
        assertEquals(CardType.CB_VISA_MASTERCARD, result.cardType) // unknown types fall back
        assertEquals(Currency.CHF, result.currency)
        assertEquals("pre", result.preregistrationData)
    }
}
