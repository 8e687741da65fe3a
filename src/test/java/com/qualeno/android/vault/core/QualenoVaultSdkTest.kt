/*
 * Tokenizes cards through the vault SDK against the test API. Helpers create a card registration
 * for a user and pass it, with an optional card, to tokenize, which returns either a result or an
 * exception. The tests cover a successful tokenization, local checks that refuse bad input, and a
 * refusal from the server.
 */
package com.qualeno.android.vault.core

import com.qualeno.TestApi
import com.qualeno.TestOwner
import com.qualeno.android.core.exception.CardException
import com.qualeno.android.core.model.CardRegistration
import com.qualeno.android.core.model.request.Card
import com.qualeno.createRegistration
import com.qualeno.tokenize
import com.qualeno.toRegistration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QualenoVaultSdkTest {
    private val owner = TestOwner()

    @Before
    fun setUp() = TestApi.ready()

    @Test
    fun tokenizeCardRegistersTheCard() {
        val registration = createRegistration(owner, "user-vault")
        val card = tokenize(owner, registration.toRegistration()).result!!
        assertEquals("VALIDATED", card.status)
        assertNotNull(card.cardId)
        // The registration data returned by tokenization begins with "data=".
        assertTrue(card.registrationData!!.startsWith("data="))
    }

    @Test
    fun checksRefuseBeforeAnyRequest() {
        val registration = createRegistration(owner, "user-checks").toRegistration()
        // The defaults make a valid card, so each call below breaks one field at a time.
        fun card(number: String = "4111111111111111", date: String = "1230", cvv: String = "123") =
            Card.Builder().number(number).expirationDate(date).cvv(cvv).build()

        val badNumber = tokenize(owner, registration, card(number = "4111111111111112")).exception
        assertTrue(badNumber is CardException)
        assertEquals("Invalid card request provided", badNumber!!.message)
        assertEquals("Invalid card expiring date request provided", tokenize(owner, registration, card(date = "0120")).exception!!.message)
        assertEquals("Invalid card cvv", tokenize(owner, registration, card(cvv = "1234")).exception!!.message)
        // An empty registration is refused with its own message.
        assertEquals("CreateCardData() passed is not valid", tokenize(owner, CardRegistration.Builder().build()).exception!!.message)
        // the checks sent nothing: the registration still tokenizes
        assertEquals("VALIDATED", tokenize(owner, registration).result!!.status)
    }

    @Test
    fun aRefusedTokenizationComesBackAsError() {
        val result = createRegistration(owner, "user-refused")
        // Copies every field of the created registration except the access key, so only that key
        // can make the server refuse.
        val wrongKey = CardRegistration.Builder().id(result.id).userId(result.userId).accessKey("wrong")
            .preRegistrationData(result.preregistrationData).cardRegistrationURL(result.cardRegistrationUrl).build()
        // The server's refusal comes back as an exception whose message carries the error code.
        assertEquals("Error fetching token errorCode=09101", tokenize(owner, wrongKey).exception!!.message)
    }
}
