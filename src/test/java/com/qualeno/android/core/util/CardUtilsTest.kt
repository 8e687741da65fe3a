/*
 * Plain JUnit tests of the card helpers, run with no Android runtime. They cover brand detection
 * by number prefix, cleaning and spacing of numbers, length and Luhn checks, expiry dates, and the
 * validity checks of registrations, Google Pay objects and card requests.
 */
package com.qualeno.android.core.util

import com.qualeno.android.core.model.CardRegistration
import com.qualeno.android.core.model.paymentmethods.CardParameters
import com.qualeno.android.core.model.paymentmethods.GooglepayObject
import com.qualeno.android.core.model.paymentmethods.TransactionInfo
import com.qualeno.android.core.model.request.Card
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar

class CardUtilsTest {

    @Test
    fun getCardTakesTheFirstSchemeWhosePrefixMatches() {
        // Each prefix stands for the start of a number as it is typed. Both "5555" and "2221" map
        // to MASTERCARD.
        val brands = listOf("4", "5555", "2221", "37", "36", "6011", "62", "35", "9", "")
            .map { CardUtils.getCard(it).brandId }
        // 35 is both JCB and CB: JCB comes first; no match is the DefaultCard, brand ""
        assertEquals(listOf("VISA", "MASTERCARD", "MASTERCARD", "AMEX", "DINERSCLUB", "DISCOVER", "UNIONPAY", "JCB", "", ""), brands)
        // A full number written with spaces is accepted and detected as MAESTRO.
        assertEquals("MAESTRO", CardUtils.getCard("6759 6498 2643 8453").brandId)
    }

    @Test
    fun formattingPutsSpacesAtTheSchemesPositions() {
        // clean drops spaces and dashes, so " 4111 1111-11" leaves ten digits.
        assertEquals("4111111111", CardUtils.clean(" 4111 1111-11"))
        assertEquals("4111 1111 1111 1111", CardUtils.getFormattedCardNumber("4111111111111111"))
        // Input that already holds spaces comes back unchanged, and empty input gives empty
        // output.
        assertEquals("4111 11", CardUtils.getFormattedCardNumber("4111 11"))
        assertEquals("", CardUtils.getFormattedCardNumber(""))
    }

    @Test
    fun validNumbersHaveTheSchemesLengthAndLuhnWhereItApplies() {
        // The Visa number passes with its spaces. 378282246310005 shows that a 15-digit number
        // starting with 37 (AMEX) also passes.
        assertTrue(CardUtils.isValidCardNumber("4111 1111 1111 1111"))
        assertTrue(CardUtils.isValidCardNumber("378282246310005"))
        // Changing the last digit breaks the Luhn checksum.
        assertFalse(CardUtils.isValidCardNumber("4111111111111112")) // Luhn
        assertFalse(CardUtils.isValidCardNumber("411111111111111")) // 15 digits for Visa
        assertFalse(CardUtils.isValidCardNumber(""))
        // no known scheme: the DefaultCard's 16 digits, without Luhn
        assertTrue(CardUtils.isValidCardNumber("9999999999999999"))
        assertFalse(CardUtils.isValidCardNumber("99999999"))
    }

    @Test
    fun completeNumbersMatchTheirSchemesFullRegex() {
        for (number in listOf("378282246310005", "39000000000000", "6445644564456445", "2221000000000009"))
            assertTrue(number, CardUtils.getCard(number).regex.matches(number))
        // 300000000000 still gets a scheme from its prefix, but with 12 digits it fails that
        // scheme's full pattern.
        assertFalse(CardUtils.getCard("300000000000").regex.matches("300000000000")) // 12 digits
    }

    @Test
    fun expiringDateIsValidUntilTheEndOfItsMonth() {
        val now = Calendar.getInstance()
        // Calendar.MONTH is zero-based, hence the plus one; the year keeps only its last two
        // digits.
        val month = now.get(Calendar.MONTH) + 1
        val year = now.get(Calendar.YEAR) % 100
        assertTrue(validateExpiringDate(month, year))
        // A four-digit year is accepted too, built here as 2000 plus the two-digit year.
        assertTrue(validateExpiringDate(month, 2000 + year))
        // The previous month must already be expired. January wraps back to December of the year
        // before.
        assertFalse(validateExpiringDate(if (month == 1) 12 else month - 1, if (month == 1) year - 1 else year))
        // Out-of-range months fail even in a future year.
        assertFalse(validateExpiringDate(13, year + 1))
        assertFalse(validateExpiringDate(0, year + 1))
        // The string form is MMYY with no separator. %02d pads the year, so a following year of 6
        // gives 1206.
        assertTrue(validateExpiringDate("12%02d".format(year + 1)))
        assertFalse(validateExpiringDate("12/%02d".format(year + 1)))
        // 0120 reads as month 01 of year 20 and is refused.
        assertFalse(validateExpiringDate("0120"))
    }

    @Test
    fun requestsAndOptionsValidity() {
        val registration = CardRegistration.Builder().id("1").userId("u").accessKey("k")
            .preRegistrationData("d").cardRegistrationURL("http://x/tokenization")
        // The builder is reused, so the next line sets its access key to a blank and builds again.
        assertTrue(registration.build().isValid())
        assertFalse(registration.accessKey(" ").build().isValid())
        // isValid is an extension that can be called on a null receiver, and there it reports
        // false.
        assertFalse((null as CardRegistration?).isValid())

        val googlePay = GooglepayObject.Builder().transactionInfo(TransactionInfo.Builder().build())
        assertFalse(googlePay.build().isValid()) // no card parameters
        // Adding card parameters, even empty ones, is enough to make the object valid.
        assertTrue(googlePay.cardParameters(CardParameters.Builder().build()).build().isValid())
        assertFalse((null as GooglepayObject?).isValid())

        val card = Card.Builder().number("4111111111111111").expirationDate("1230")
        // The number and date stay valid across the three builds and only the cvv changes. Three
        // digits pass; two digits or a letter fail.
        assertTrue(card.cvv("123").build().isValidCardRequest())
        assertFalse(card.cvv("12").build().isValidCardRequest())
        assertFalse(card.cvv("12a").build().isValidCardRequest())
    }
}
