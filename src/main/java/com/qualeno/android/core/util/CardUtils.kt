package com.qualeno.android.core.util

import com.qualeno.android.core.card.Card
import com.qualeno.android.core.card.CardScheme

object CardUtils {

    /**
     * The first scheme of CardScheme.cards whose prefix pattern matches the typed digits, so a
     * partly typed number is detected too; DefaultCard when none matches.
     */
    fun getCard(cardNumber: String): Card {
        val number = clean(cardNumber)
        return CardScheme.cards.firstOrNull { it.pattern.matches(number) } ?: CardScheme.defaultCard
    }

    /**
     * The digits with a space at each index of the detected scheme's numberSpace, counted in the
     * formatted text: 4, 9, 14 gives "4111 1111 1111 1111".
     */
    fun getFormattedCardNumber(cardNumber: String): String {
        val number = clean(cardNumber)
        val numberSpace = getCard(number).numberSpace
        val formatted = StringBuilder()
        for (digit in number) {
            if (formatted.length in numberSpace) formatted.append(' ')
            formatted.append(digit)
        }
        return formatted.toString()
    }

    /**
     * Keeps the digits only.
     */
    fun clean(cardNumber: String): String = cardNumber.filter { it.isDigit() }

    /**
     * Valid when the digit count is one of the detected scheme's lengths and, for schemes with
     * Luhn checking, the Luhn checksum holds.
     */
    fun isValidCardNumber(cardNumber: String): Boolean {
        val number = clean(cardNumber)
        val card = getCard(number)
        return number.length in card.cardLength && (!card.isLuhnSupported || isLuhnValid(number))
    }

    private fun isLuhnValid(number: String): Boolean {
        var sum = 0
        number.reversed().forEachIndexed { index, char ->
            var digit = char - '0'
            if (index % 2 == 1) {
                digit *= 2
                if (digit > 9) digit -= 9
            }
            sum += digit
        }
        return sum % 10 == 0
    }
}
