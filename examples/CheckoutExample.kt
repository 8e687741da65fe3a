/*
 * Runs the checkout SDK's payment sheet in a plain FragmentActivity against the stub payment
 * server, with the test acting as both the shop backend and the user. The listener is the shop's
 * side. The SDK calls it to create a card registration and a pay-in, each made through the payment
 * core SDK and turned from callbacks into suspend results. Every other callback only prints a line
 * and adds to events. The one test moves through the sheet in a fixed order, and later steps
 * depend on earlier ones: PayPal pays with the card id saved during the card payment, and every
 * 3DS step needs the sheet still open. 3DS pages are handled by fetching the page over HTTP and
 * passing its redirect, or a made-up load error, to the dialog's WebViewClient.
 */
package examples

import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import apistub.ApiStubServer
import com.google.android.material.appbar.MaterialToolbar
import com.qualeno.android.checkout.R
import com.qualeno.android.checkout.core.QualenoCheckoutSdk
import com.qualeno.android.checkout.ui.PaymentSheetDialogFragment
import com.qualeno.android.checkout.ui.ThreedsBottomDialogFragment
import com.qualeno.android.core.InitPreferences
import com.qualeno.android.core.Qualeno
import com.qualeno.android.core.QualenoSdk
import com.qualeno.android.core.card.Card
import com.qualeno.android.core.card.CardScheme
import com.qualeno.android.core.exception.QualenoException
import com.qualeno.android.core.model.CardRegistration
import com.qualeno.android.core.model.PaymentMethodOptions
import com.qualeno.android.core.model.objectclass.Payment
import com.qualeno.android.core.model.paymentmethods.CardParameters
import com.qualeno.android.core.model.paymentmethods.GooglepayObject
import com.qualeno.android.core.model.paymentmethods.PaymentMethod
import com.qualeno.android.core.model.paymentmethods.TransactionInfo
import com.qualeno.android.core.model.request.CardOptions
import com.qualeno.android.core.model.request.CreateCardRequest
import com.qualeno.android.core.model.request.DebitedFundsRequest
import com.qualeno.android.core.model.request.GooglePayOptions
import com.qualeno.android.core.model.request.PayInRequest
import com.qualeno.android.core.model.request.PaypalOptions
import com.qualeno.android.core.model.result.CardResult
import com.qualeno.android.core.model.result.PayInResult
import com.qualeno.android.core.util.ResultCode
import com.qualeno.payment_core.core.QualenoPaymentCoreSdk
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The payment sheet against the API stand-in server: a card paid through 3DS, a form with bad
 * fields, PayPal, Google Pay (unpaid here), closing the sheet, and a 3DS page that fails.
 */
@RunWith(RobolectricTestRunner::class)
class CheckoutExample {
    // the server given by -Dqualeno.api.url, else one started here (KtorAPI keeps the first URL it sees)
    private val api = System.getProperty("qualeno.api.url")
        ?: ApiStubServer.start(0).url.also { System.setProperty("qualeno.api.url", it) }
    /**
     * Sent as each pay-in's SecureModeReturnURL.
     */
    private val returnUrl = "https://shop.example/return"
    private val user = "user-1"
    /**
     * Set in paymentSheet before the sheet is created. The listener passes it to the core SDK
     * calls, so those calls cannot run before then.
     */
    private lateinit var activity: FragmentActivity
    /**
     * Counts listener calls; steps compare it before and after to show whether the SDK called back
     * at all.
     */
    private var events = 0

    /** The shop's side: a registration and a pay-in of 50.00 made on the server. */
    private val listener = object : Qualeno.PaymentSheetResultListener {
        override fun onPaymentMethodSelected(paymentMethod: PaymentMethod) =
            report("onPaymentMethodSelected ${paymentMethod.javaClass.simpleName}")

        // Turns the callback API into a suspend result. The coroutine resumes with a
        // CardRegistration built from the server's CardResult, or with the exception passed to
        // error, which then reaches the SDK. The card argument is not used; the registration is
        // always made for user-1.
        override suspend fun onCreateCardRegistration(card: Card?): CardRegistration? =
            suspendCancellableCoroutine { c ->
                QualenoPaymentCoreSdk.CreateCardRegistrations(
                    CreateCardRequest.Builder().userId(user).build(), activity,
                    object : Qualeno.CreateCardResultCallback {
                        override fun success(result: CardResult?) {
                            // The non-null assertion fails if success is called with null.
                            report("onCreateCardRegistration: registration ${result!!.id} made")
                            c.resume(CardRegistration.Builder().id(result.id).userId(result.userId)
                                .accessKey(result.accessKey).preRegistrationData(result.preregistrationData)
                                .cardRegistrationURL(result.cardRegistrationUrl).build())
                        }

                        override fun error(exception: QualenoException) = c.resumeWithException(exception)
                    })
            }

        // Makes a pay-in of amount 5000 for user-1 and returns it as the SDK's Payment. If pay-in
        // creation fails, the coroutine resumes with that error.
        override suspend fun onCreatePayment(paymentMethod: PaymentMethod?, profilerAttemptReference: String?): Payment? {
            // PayPal is paid here with the card kept from the card payment
            val cardId = (paymentMethod as? PaymentMethod.CARD)?.result?.cardId ?: savedCardId
            return suspendCancellableCoroutine { c ->
                val request = PayInRequest.Builder().authorId(user).creditedUserId(user).cardId(cardId.orEmpty())
                    .debitedFunds(DebitedFundsRequest.Builder().amount(5000).build())
                    .secureModeReturnURL(returnUrl).build()
                QualenoPaymentCoreSdk.PayIn(request, activity, object : Qualeno.PayInResultCallback {
                    override fun success(result: PayInResult?) {
                        report("onCreatePayment ${paymentMethod?.javaClass?.simpleName}: pay-in ${result!!.id} ${result.status}")
                        // Missing 3DS URLs become empty strings in the wrapper.
                        c.resume(object : Payment {
                            override fun id() = result.id
                            override fun returnURL() = result.secureModeReturnURL.orEmpty()
                            override fun redirectURL() = result.secureModeRedirectURL.orEmpty()
                            override fun status() = result.status
                        })
                    }

                    override fun error(exception: QualenoException) = c.resumeWithException(exception)
                })
            }
        }

        // Only a card tokenization replaces savedCardId; other methods print the card kept from
        // before.
        override fun onTokenizationCompleted(paymentMethod: PaymentMethod?, profilerAttemptReference: String?) {
            (paymentMethod as? PaymentMethod.CARD)?.result?.cardId?.let { savedCardId = it }
            report("onTokenizationCompleted ${paymentMethod?.javaClass?.simpleName} card $savedCardId")
        }

        override fun onPaymentCompleted(id: String?, resultCode: ResultCode) = report("onPaymentCompleted $id $resultCode")
        override fun onCancel() = report("onCancel")
        override fun onError(exception: QualenoException?) = report("onError ${exception?.message}")
    }
    /**
     * Written by onTokenizationCompleted and read by onCreatePayment for non-card methods.
     */
    private var savedCardId: String? = null

    private fun report(line: String) {
        events++
        println("  listener: $line")
    }

    /**
     * Unlike a failing wait, this returns quietly after 15 000 ms, so the test goes on and later
     * prints show the state actually reached. Passing { true } runs the looper exactly once.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done() || System.currentTimeMillis() > end) return
            Thread.sleep(10)
        }
    }

    /**
     * Null while no sheet fragment is attached under this tag, so waits can poll it.
     */
    private fun sheet() = activity.supportFragmentManager.findFragmentByTag("PaymentSheetDialogFragment") as? PaymentSheetDialogFragment
    /**
     * Returns null once no added 3DS fragment remains; waits use that as the sign the dialog has
     * closed.
     */
    private fun threeds() = activity.supportFragmentManager.fragments.filterIsInstance<ThreedsBottomDialogFragment>().firstOrNull { it.isAdded }

    /**
     * The sheet must be open; each field is found by id in the form and overwritten.
     */
    private fun type(number: String, name: String, date: String, cvv: String) {
        val form = sheet()!!.binding.paymentForm
        listOf(R.id.input_number to number, R.id.input_name to name, R.id.input_month_year to date, R.id.input_cvv to cvv)
            .forEach { (id, text) -> form.findViewById<EditText>(id)!!.setText(text) }
    }

    /** The WebView cannot load pages here: fetch the server's 3DS page and hand its redirect to the WebViewClient. */
    private fun passThreeds() {
        // Expects a 3DS dialog to be showing; the non-null assertions fail otherwise.
        val web = threeds()!!.requireView().findViewById<android.webkit.WebView>(R.id.webview)!!
        println("  3DS dialog opened on ${shadowOf(web).lastLoadedUrl}")
        val page = URL(shadowOf(web).lastLoadedUrl).openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header is the page's target rather than the
        // target's content.
        page.instanceFollowRedirects = false
        val location = page.getHeaderField("Location")
        println("  the page returns to $location")
        // Stands in for the browser following the redirect; the SDK's WebViewClient acts on the
        // URL it is given.
        shadowOf(web).webViewClient.onPageStarted(web, location, null)
    }

    /**
     * The toolbar's navigation button is its first ImageButton child; first throws if there is
     * none.
     */
    private fun closeButton(toolbar: MaterialToolbar) =
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }

    @Test
    fun paymentSheet() {
        // The client id and API key are the stub server's defaults, and both are set before the
        // sheet is created.
        QualenoSdk.initialize(RuntimeEnvironment.getApplication(), ApiStubServer.DEFAULT_CLIENT_ID)
        InitPreferences.apiKey = ApiStubServer.DEFAULT_API_KEY
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set before setup, so onCreate and the sheet inflate with NoActionBar.
        controller.get().setTheme(R.style.NoActionBar)
        activity = controller.setup().get()

        // Google Pay settings for a 50.0 EUR total on VISA and MASTERCARD. In this environment no
        // wallet ever answers.
        val googlePay = GooglepayObject.Builder().merchantName("Shop").gateway("qualeno").gatewayMerchantId("m-1")
            .transactionInfo(TransactionInfo.Builder().currencyCode("EUR").countryCode("FR").totalPrice(50.0).build())
            .cardParameters(CardParameters.Builder().allowedAuthMethods(listOf("PAN_ONLY", "CRYPTOGRAM_3DS"))
                .allowedCardNetworks(listOf("VISA", "MASTERCARD")).build())
            .build()
        val options = PaymentMethodOptions.Builder()
            .cardOptions(CardOptions.Builder().supportedCardSchemes(listOf(CardScheme.visa, CardScheme.masterCard)).build())
            .paypalOptions(PaypalOptions.Builder().build())
            .googlePayOptions(GooglePayOptions.Builder().googlePayObject(googlePay).build())
            .build()
        // The sheet appears as a dialog fragment only after the looper runs, hence the wait.
        QualenoCheckoutSdk.create(activity, options, listener)
        idleUntil { sheet()?.view != null }
        val binding = sheet()!!.binding
        println("Payment sheet open: '${binding.toolbar.title}', pay button '${binding.btnPay.text}'")

        println("A bad number, name, date and CVV:")
        // Each value differs from the valid input used below. The loop after the click prints each
        // field's error, and events shows whether the listener was called.
        type("4111111111111112", "Jo", "0120", "12")
        binding.btnPay.performClick()
        idleUntil { true }
        listOf(R.id.input_number, R.id.input_name, R.id.input_month_year, R.id.input_cvv).forEach {
            val field = binding.paymentForm.findViewById<EditText>(it)!!
            println("  ${activity.resources.getResourceEntryName(it)}: error '${field.error}'")
        }
        println("  listener calls: $events (nothing sent)")

        println("Card 4111 1111 1111 1111, Jane Doe, 12/30, 123, pay:")
        type("4111111111111111", "Jane Doe", "1230", "123")
        binding.btnPay.performClick()
        // A valid card goes through registration, tokenization and a pay-in before the 3DS dialog
        // shows.
        idleUntil { threeds() != null }
        passThreeds()
        // Waiting for the dialog to go matters: otherwise the next step's threeds() could return
        // this old dialog.
        idleUntil { threeds() == null }

        println("PayPal:")
        // PayPal pays through onCreatePayment with the saved card id, and it too waits for and
        // passes a 3DS dialog.
        binding.paypalButton.performClick()
        idleUntil { threeds() != null }
        passThreeds()
        idleUntil { threeds() == null }

        println("Google Pay (button shown: ${binding.googlePayButton.isShown}):")
        val before = events
        binding.googlePayButton.performClick()
        // The re-enabled Google Pay button is taken as the sheet unlocking. The events difference
        // shows the listener heard nothing.
        idleUntil { binding.googlePayButton.isEnabled }
        println("  unpaid: the wallet answers nothing, listener calls ${events - before}, sheet unlocked ${binding.btnPay.isEnabled}")

        println("A 3DS dialog closed by the user, then a 3DS page that fails:")
        // The form is still filled from the card payment, so pay opens a new 3DS dialog.
        binding.btnPay.performClick()
        idleUntil { threeds() != null }
        // Cancelling the dialog stands in for the user closing it.
        threeds()!!.dialog!!.cancel()
        idleUntil { threeds() == null }
        println("  closed: sheet unlocked ${binding.btnPay.isEnabled}")
        binding.btnPay.performClick()
        idleUntil { threeds() != null }
        val web = threeds()!!.requireView().findViewById<android.webkit.WebView>(R.id.webview)!!
        // Reports a main-frame host-lookup failure for the loaded URL, as a WebView would when the
        // page cannot load. The wait below gives the dialog up to 15 seconds to close.
        shadowOf(web).webViewClient.onReceivedError(web, object : android.webkit.WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse(shadowOf(web).lastLoadedUrl)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }, object : android.webkit.WebResourceError() {
            override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        })
        idleUntil { threeds() == null }

        println("Close button:")
        // The same button view is clicked twice, once per confirmation dialog.
        val close = closeButton(binding.toolbar)
        close.performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        println("  asks: '${activity.getString(R.string.confirmation_dialog_message)}'; No")
        // The negative answer keeps the sheet open.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleUntil { true }
        println("  sheet still open: ${sheet()?.dialog?.isShowing}; Close")
        // A second click shows a new dialog, and its positive button closes the sheet.
        close.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Once the sheet closes, the tag lookup returns null.
        idleUntil { sheet() == null }
        println("  sheet open: ${sheet() != null}")
    }
}
