/*
 * Round-trips the SDK's request and result models through an Android Parcel under Robolectric. The
 * tests check that nested builders, card-scheme subtypes, doubles, lists, nulls and enums all come
 * back intact.
 */
package com.qualeno.android.core.model

import android.os.Parcel
import android.os.Parcelable
import com.qualeno.android.core.card.CardScheme
import com.qualeno.android.core.card.Visa
import com.qualeno.android.core.model.objectclass.CardType
import com.qualeno.android.core.model.objectclass.Currency
import com.qualeno.android.core.model.paymentmethods.GooglepayObject
import com.qualeno.android.core.model.paymentmethods.PaymentMethod
import com.qualeno.android.core.model.paymentmethods.ShippingAddressParameters
import com.qualeno.android.core.model.paymentmethods.TransactionInfo
import com.qualeno.android.core.model.request.Amount
import com.qualeno.android.core.model.request.CardOptions
import com.qualeno.android.core.model.request.GooglePayOptions
import com.qualeno.android.core.model.request.PaypalOptions
import com.qualeno.android.core.model.result.CardResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParcelTest {

    /**
     * writeParcelable stores the class name, so readParcelable can rebuild the concrete type. The
     * position is reset to zero because reading starts where writing stopped. The value is read
     * with the test's class loader, and the parcel is recycled after the result is taken.
     */
    private fun <T : Parcelable> roundTrip(value: T): T {
        val parcel = Parcel.obtain()
        parcel.writeParcelable(value, 0)
        parcel.setDataPosition(0)
        return parcel.readParcelable<T>(javaClass.classLoader)!!.also { parcel.recycle() }
    }

    @Test
    fun paymentMethodOptionsKeepEveryPart() {
        // Every option group is filled, including a nested card registration and a nested Google
        // Pay object, so one round trip covers each nested writer.
        val options = PaymentMethodOptions.Builder()
            .cardOptions(
                CardOptions.Builder().supportedCardSchemes(listOf(CardScheme.visa, CardScheme.amex)).cardRegistration(
                    CardRegistration.Builder().id("r1").userId("u").accessKey("k").preRegistrationData("d")
                        .cardRegistrationURL("http://x").build()
                ).build()
            )
            .googlePayOptions(
                GooglePayOptions.Builder().googlePayObject(
                    GooglepayObject.Builder().merchantName("Shop")
                        .transactionInfo(TransactionInfo.Builder().currencyCode("EUR").totalPrice(9.5).build())
                        .shippingAddressParameters(ShippingAddressParameters.Builder().allowedCountryCodes(listOf("FR")).build())
                        .build()
                ).build()
            )
            .paypalOptions(PaypalOptions.Builder().build())
            .amount(Amount.Builder().value(950).currency(Currency.GBP).build())
            .build()

        val back = roundTrip(options)
        // The first scheme must come back as the Visa type itself, not merely as a scheme with the
        // same fields.
        assertTrue(back.cardOptions!!.supportedCardSchemes[0] is Visa)
        assertEquals("AMEX", back.cardOptions!!.supportedCardSchemes[1].brandId)
        assertEquals("http://x", back.cardOptions!!.cardRegistration!!.cardRegistrationURL)
        val googlePay = back.googlePayOptions!!.googlePayObject!!
        // A delta of 0.0 requires the exact double 9.5 back.
        assertEquals(9.5, googlePay.transactionInfo!!.totalPrice, 0.0)
        assertEquals(listOf("FR"), googlePay.shippingAddressParameters!!.allowedCountryCodes)
        // PaypalOptions was built with no button options, so null must survive as null.
        assertEquals(null, back.paypalOptions!!.buttonOptions)
        assertEquals(Currency.GBP, back.amount!!.currency)
        assertEquals(950, back.amount!!.value)
    }

    @Test
    fun aTokenizedCardSurvivesAsPaymentMethod() {
        val card = CardResult("r1", null, 5L, "u", "k", "pre", "data=t", "card-1", CardType.MAESTRO, "http://x",
            "000000", "Success", Currency.USD, "VALIDATED")
        // The card is wrapped in PaymentMethod.CARD before the round trip. It must come back as
        // that case, holding a CardResult equal to the original, null field included.
        assertEquals(card, (roundTrip(PaymentMethod.CARD(card)) as PaymentMethod.CARD).result)
    }
}
