/*
 * Drives the whole payment sheet on a Robolectric activity against the stub server, using
 * RecordingListener to check which callbacks fire and in what order. open builds options that
 * allow visa and mastercard cards, applies any extra options, opens the sheet and waits for its
 * view. type and payByCard fill the card form and press pay. Card and PayPal payments pass the 3DS
 * dialog through passThreeds. Other tests cover an invalid form, Google Pay, the close
 * confirmation, and the errors reported for a bad registration or bad 3DS URLs.
 */
package com.qualeno.android.checkout

import com.qualeno.TestApi
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.wallet.PaymentsClient
import com.qualeno.android.checkout.core.QualenoCheckoutSdk
import com.qualeno.android.checkout.ui.PaymentSheetDialogFragment
import com.qualeno.android.core.card.CardScheme
import com.qualeno.android.core.model.CardRegistration
import com.qualeno.android.core.model.PaymentMethodOptions
import com.qualeno.android.core.model.objectclass.Payment
import com.qualeno.android.core.model.paymentmethods.CardParameters
import com.qualeno.android.core.model.paymentmethods.GooglepayObject
import com.qualeno.android.core.model.paymentmethods.PaymentMethod
import com.qualeno.android.core.model.paymentmethods.TransactionInfo
import com.qualeno.android.core.model.request.CardOptions
import com.qualeno.android.core.model.request.GooglePayOptions
import com.qualeno.android.core.model.request.PaypalOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PaymentSheetTest {
    private lateinit var activity: FragmentActivity
    private lateinit var listener: RecordingListener

    @Before
    fun setUp() {
        activity = Sandbox.activity()
        // The lambda reads activity at call time.
        listener = RecordingListener { activity }
    }

    private fun open(options: PaymentMethodOptions.Builder.() -> Unit = {}): PaymentSheetDialogFragment {
        val builder = PaymentMethodOptions.Builder().cardOptions(
            CardOptions.Builder().supportedCardSchemes(listOf(CardScheme.visa, CardScheme.masterCard)).build()
        )
        QualenoCheckoutSdk.create(activity, builder.apply(options).build(), listener)
        // The sheet is found by its fragment tag, and waiting for its view makes binding usable.
        idleUntil { sheet()?.view != null }
        return sheet()!!
    }

    private fun sheet() = activity.supportFragmentManager
        .findFragmentByTag("PaymentSheetDialogFragment") as? PaymentSheetDialogFragment

    private fun PaymentSheetDialogFragment.type(number: String, name: String, date: String, cvv: String) {
        val form = binding.paymentForm
        form.findViewById<EditText>(R.id.input_number)!!.setText(number)
        form.findViewById<EditText>(R.id.input_name)!!.setText(name)
        form.findViewById<EditText>(R.id.input_month_year)!!.setText(date)
        form.findViewById<EditText>(R.id.input_cvv)!!.setText(cvv)
    }

    private fun PaymentSheetDialogFragment.payByCard() {
        binding.btnPay.performClick()
        // Returns only once a 3DS dialog is on screen, so callers can use threeds()!! right after.
        idleUntil { this@PaymentSheetTest.activity.threeds() != null }
    }

    @Test
    fun cardPaymentGoesThroughThreeds() {
        val sheet = open()
        sheet.type("4111111111111111", "Jane Doe", "1230", "123")
        sheet.payByCard()
        // A typed card is registered, tokenized, then paid, with no selection event.
        assertEquals(listOf("registration", "tokenized CARD", "create payment CARD"), listener.events)
        assertTrue(listener.card?.cardId != null)
        // The pay button stays disabled while the 3DS dialog is up.
        assertFalse(sheet.binding.btnPay.isEnabled)

        // closing the 3DS dialog unlocks the sheet and reports nothing
        activity.threeds()!!.dialog!!.cancel()
        idleUntil { activity.threeds() == null }
        assertTrue(sheet.binding.btnPay.isEnabled)
        // Still three events: cancelling 3DS calls none of the listener's methods.
        assertEquals(3, listener.events.size)

        sheet.payByCard()
        val threeds = activity.threeds()!!
        // The second attempt loads a 3DS page from the stub server.
        assertTrue(shadowOf(threeds.webView()).lastLoadedUrl.startsWith(TestApi.url + "/3ds/"))
        val returned = threeds.passThreeds()
        idleUntil { "completed SUCCEEDED" in listener.events }
        // The id reported on completion is the transactionId query value of the redirect handed to
        // the dialog.
        assertEquals(returned.substringAfter("transactionId="), listener.completedId)
        assertTrue(sheet.binding.btnPay.isEnabled)
    }

    @Test
    fun invalidFormShowsErrorsAndSendsNothing() {
        val sheet = open()
        // Every field is bad: a number off in its last digit, a two-letter name, a past expiry and
        // a two-digit CVV.
        sheet.type("4111111111111112", "Jo", "0120", "12")
        sheet.binding.btnPay.performClick()
        // idleUntil { true } pumps the main looper once, so the click's effects are applied.
        idleUntil { true }
        val form = sheet.binding.paymentForm
        listOf(R.id.input_number, R.id.input_name, R.id.input_month_year, R.id.input_cvv).forEach {
            assertTrue(form.findViewById<EditText>(it)!!.error != null)
        }
        // No listener call means no registration was requested for the invalid form.
        assertTrue(listener.events.isEmpty())
    }

    @Test
    fun paypalGoesThroughSelectionPaymentAndThreeds() {
        val sheet = open { paypalOptions(PaypalOptions.Builder().build()) }
        // Passing PayPal options makes the PayPal frame visible.
        assertEquals(View.VISIBLE, sheet.binding.paypalFrame.visibility)
        sheet.binding.paypalButton.performClick()
        idleUntil { activity.threeds() != null }
        activity.threeds()!!.passThreeds()
        idleUntil { listener.events.size == 3 }
        // PayPal skips registration and tokenization: selection comes first, then payment, then
        // completion after 3DS.
        assertEquals(listOf("selected PAYPAL", "create payment PAYPAL", "completed SUCCEEDED"), listener.events)
    }

    @Test
    fun googlePayAnswersUnpaid() {
        val googlePay = GooglepayObject.Builder().merchantName("Shop").gateway("qualeno").gatewayMerchantId("m-1")
            .transactionInfo(TransactionInfo.Builder().currencyCode("EUR").countryCode("FR").totalPrice(10.0).build())
            .cardParameters(CardParameters.Builder().allowedAuthMethods(listOf("PAN_ONLY"))
                .allowedCardNetworks(listOf("VISA")).build())
            .build()
        val sheet = open { googlePayOptions(GooglePayOptions.Builder().googlePayObject(googlePay).build()) }
        // The button becomes visible only after the sheet opens, so the test waits for it.
        idleUntil { sheet.binding.googlePayButton.visibility == View.VISIBLE }
        sheet.binding.googlePayButton.performClick()
        // While paid is false, the click ends with the button enabled again and no listener call.
        idleUntil { sheet.binding.googlePayButton.isEnabled }
        assertTrue(listener.events.isEmpty())

        // paid is a static flag on PaymentsClient; the finally block resets it so later tests see
        // false.
        PaymentsClient.paid = true
        try {
            sheet.binding.googlePayButton.performClick()
            idleUntil { listener.events.isNotEmpty() }
            assertEquals(listOf("tokenized GOOGLE_PAY"), listener.events)
        } finally {
            PaymentsClient.paid = false
        }
    }

    @Test
    fun closeAsksForConfirmation() {
        val sheet = open()
        val toolbar = sheet.binding.toolbar
        // The close control is the toolbar's first ImageButton child.
        val close = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }
        close.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleUntil { true }
        // Declining the confirmation leaves the sheet showing without any listener call.
        assertTrue(sheet.dialog!!.isShowing)
        assertTrue(listener.events.isEmpty())

        close.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming dismisses the sheet, which then reports only cancel.
        idleUntil { sheet() == null }
        assertEquals(listOf("cancel"), listener.events)
    }

    @Test
    fun badRegistrationOrPaymentUrlsAreReportedAsErrorsAndTearDownCloses() {
        // onCreatePayment takes these in order: the first pay-in has an empty return URL, the
        // second an empty redirect URL.
        val answers = ArrayDeque(listOf<Payment>(payment(returnURL = ""), payment(redirectURL = "")))
        // A registration with only an id. While this is set, it is returned without logging
        // "registration".
        var registration: CardRegistration? = CardRegistration.Builder().id("1").build()
        listener = object : RecordingListener({ activity }) {
            override suspend fun onCreateCardRegistration(card: com.qualeno.android.core.card.Card?) =
                registration ?: super.onCreateCardRegistration(card)

            override suspend fun onCreatePayment(paymentMethod: PaymentMethod?, profilerAttemptReference: String?) =
                answers.removeFirst()
        }
        val sheet = open()
        sheet.type("4111111111111111", "Jane Doe", "1230", "123")
        // Round 1 fails on the id-only registration before any payment is requested. The two
        // answers therefore serve rounds 2 and 3, each after a real registration, since
        // registration is null from then on.
        repeat(3) {
            sheet.binding.btnPay.performClick()
            // Each round also waits for the pay button to be enabled again. The "-" appended after
            // each round makes the next wait need a new error rather than match the old one.
            idleUntil { listener.events.lastOrNull()?.startsWith("error") == true && sheet.binding.btnPay.isEnabled }
            listener.events += "-"
            registration = null
        }
        assertEquals(
            listOf(
                "error Card registration object provided is invalid", "-",
                "registration", "tokenized CARD", "error ReturnURL cannot be null or empty", "-",
                "registration", "tokenized CARD", "error RedirectURL cannot be null or empty", "-"
            ),
            listener.events
        )
        // No round reached a 3DS dialog.
        assertNull(activity.threeds())

        // tearDown closes the open sheet.
        QualenoCheckoutSdk.tearDown()
        idleUntil { sheet() == null }
        // An id-only registration passed through CardOptions makes create itself throw
        // IllegalArgumentException.
        val given = CardOptions.Builder().cardRegistration(CardRegistration.Builder().id("1").build()).build()
        assertThrows(IllegalArgumentException::class.java) {
            QualenoCheckoutSdk.create(activity, PaymentMethodOptions.Builder().cardOptions(given).build(), listener)
        }
    }

    /**
     * The defaults give a usable payment; each test answer blanks one URL.
     */
    private fun payment(returnURL: String = Sandbox.RETURN_URL, redirectURL: String = TestApi.url + "/3ds/1") =
        object : Payment {
            override fun id() = "1"
            override fun returnURL() = returnURL
            override fun redirectURL() = redirectURL
            override fun status() = "CREATED"
        }
}
