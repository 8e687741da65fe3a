/*
 * Support code for checkout tests that drive the payment sheet against the stub server. Sandbox
 * gives a themed, resumed FragmentActivity after TestApi.ready. newRegistration, newCard and
 * newPayIn turn the SDK's callback APIs into suspend calls, and newCard chains a fresh
 * registration into tokenization. RecordingListener is the sheet's listener: it logs each callback
 * as a short string and answers the sheet's requests through those helpers. idleUntil pumps the
 * main looper so coroutines, callbacks and dialogs progress while the test thread waits.
 */
package com.qualeno.android.checkout

import com.qualeno.TestApi
import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import org.robolectric.RuntimeEnvironment
import apistub.ApiStubServer
import com.qualeno.android.checkout.core.QualenoCheckoutSdk
import com.qualeno.android.checkout.ui.ThreedsBottomDialogFragment
import com.qualeno.android.core.InitPreferences
import com.qualeno.android.core.Qualeno
import com.qualeno.android.core.QualenoSdk
import com.qualeno.android.core.card.Card
import com.qualeno.android.core.exception.QualenoException
import com.qualeno.android.core.model.CardRegistration
import com.qualeno.android.core.model.objectclass.Payment
import com.qualeno.android.core.model.paymentmethods.PaymentMethod
import com.qualeno.android.core.model.request.CreateCardRequest
import com.qualeno.android.core.model.request.DebitedFundsRequest
import com.qualeno.android.core.model.request.PayInRequest
import com.qualeno.android.core.model.result.CardResult
import com.qualeno.android.core.model.result.PayInResult
import com.qualeno.android.core.util.ResultCode
import com.qualeno.payment_core.core.QualenoPaymentCoreSdk
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import com.qualeno.android.core.model.request.Card as CardRequest

/** The API stand-in server, the SDK pointed at it, and the host activity. */
object Sandbox {
    const val USER = "user-1"
    const val RETURN_URL = "https://shop.example/return"

    fun activity(): FragmentActivity {
        TestApi.ready()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set before setup() runs onCreate, so the activity is created with
        // NoActionBar from the start.
        controller.get().setTheme(R.style.NoActionBar)
        return controller.setup().get()
    }
}

/** Runs the main looper until [done] holds, while IO work and the server answer. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (true) {
        // done is checked after each idle pass, so a condition that already holds returns after
        // exactly one pass. Tests use idleUntil { true } to drain the main looper once.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        // After 15 seconds of false results, this throws IllegalStateException with "timed out".
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

fun <T> FragmentActivity.await(block: suspend () -> T): T {
    var result: Result<T>? = null
    // lifecycleScope runs on the main dispatcher, which advances only while idleUntil pumps the
    // looper. runCatching keeps a failure, so getOrThrow rethrows it on the test thread.
    lifecycleScope.launch { result = runCatching { block() } }
    idleUntil { result != null }
    return result!!.getOrThrow()
}

suspend fun newRegistration(owner: LifecycleOwner): CardRegistration = suspendCancellableCoroutine { c ->
    val request = CreateCardRequest.Builder().userId(Sandbox.USER).build()
    QualenoPaymentCoreSdk.CreateCardRegistrations(request, owner, object : Qualeno.CreateCardResultCallback {
        // A successful callback must carry a result. Its fields are copied into the
        // CardRegistration that tokenization and the sheet take.
        override fun success(result: CardResult?) = c.resume(
            CardRegistration.Builder().id(result!!.id).userId(result.userId).accessKey(result.accessKey)
                .preRegistrationData(result.preregistrationData).cardRegistrationURL(result.cardRegistrationUrl).build()
        )
        // An error resumes the coroutine with the SDK's exception, so the suspend call throws it.
        override fun error(exception: QualenoException) = c.resumeWithException(exception)
    })
}

/** A card tokenized on the server through the checkout SDK. */
suspend fun newCard(owner: LifecycleOwner, number: String = "4111111111111111"): CardResult {
    val registration = newRegistration(owner)
    val card = CardRequest.Builder().number(number).expirationDate("1230").cvv("123").cardHolderName("Jane Doe").build()
    return suspendCancellableCoroutine { c ->
        QualenoCheckoutSdk.tokenizeCard(card, registration, InitPreferences.tenantId, owner, object : Qualeno.TokenizeCardResultCallback {
            override fun success(result: CardResult?) = c.resume(result!!)
            override fun error(exception: QualenoException) = c.resumeWithException(exception)
        })
    }
}

/** The pay-in as the sheet reads it. */
class PayInPayment(private val payIn: PayInResult) : Payment {
    override fun id() = payIn.id
    /**
     * Null 3DS URLs become empty strings, which PaymentSheetTest shows the sheet reporting as
     * errors.
     */
    override fun returnURL() = payIn.secureModeReturnURL.orEmpty()
    override fun redirectURL() = payIn.secureModeRedirectURL.orEmpty()
    override fun status() = payIn.status
}

/** A pay-in of 50.00, which the server sends through 3DS, returning to [Sandbox.RETURN_URL]. */
suspend fun newPayIn(owner: LifecycleOwner, cardId: String): Payment = suspendCancellableCoroutine { c ->
    val request = PayInRequest.Builder().authorId(Sandbox.USER).creditedUserId(Sandbox.USER).cardId(cardId)
        .debitedFunds(DebitedFundsRequest.Builder().amount(5000).build())
        .secureModeReturnURL(Sandbox.RETURN_URL).build()
    // The same user is both author and credited user, and the debited funds set only the amount.
    QualenoPaymentCoreSdk.PayIn(request, owner, object : Qualeno.PayInResultCallback {
        override fun success(result: PayInResult?) = c.resume(PayInPayment(result!!))
        override fun error(exception: QualenoException) = c.resumeWithException(exception)
    })
}

/** The 3DS dialog on screen, its WebView and the URL it loaded. */
fun FragmentActivity.threeds(): ThreedsBottomDialogFragment? =
    supportFragmentManager.fragments.filterIsInstance<ThreedsBottomDialogFragment>().firstOrNull { it.isAdded }

/**
 * requireView throws if the dialog has no view yet, and the !! fails if the layout lacks
 * R.id.webview.
 */
fun ThreedsBottomDialogFragment.webView(): WebView = requireView().findViewById(R.id.webview)!!

/** Opens the server's 3DS page as the WebView would and hands its redirect to the WebViewClient. */
fun ThreedsBottomDialogFragment.passThreeds(): String {
    val web = webView()
    // Robolectric's WebView records the loaded URL without fetching it, so the page is requested
    // here directly.
    val page = URL(shadowOf(web).lastLoadedUrl).openConnection() as HttpURLConnection
    // With redirects off, the 3xx reply itself comes back and its Location header can be read;
    // following it would fetch that target instead.
    page.instanceFollowRedirects = false
    val location = page.getHeaderField("Location")!!
    // Calling onPageStarted is how the WebViewClient learns of the navigation here. Tests then
    // wait for the completion it leads to and read transactionId from the returned location.
    shadowOf(web).webViewClient.onPageStarted(web, location, null)
    return location
}

/** Records what the sheet reports, in order. */
open class RecordingListener(private val owner: () -> FragmentActivity) : Qualeno.PaymentSheetResultListener {
    val events = mutableListOf<String>()
    var card: CardResult? = null
    var completedId: String? = null

    override fun onPaymentMethodSelected(paymentMethod: PaymentMethod) {
        events += "selected ${paymentMethod.javaClass.simpleName}"
    }

    override suspend fun onCreatePayment(paymentMethod: PaymentMethod?, profilerAttemptReference: String?): Payment? {
        events += "create payment ${paymentMethod?.javaClass?.simpleName}"
        // A CARD method with a tokenized result reuses its cardId. Otherwise, for PAYPAL say, a
        // new card is tokenized on the server and paid with, so the PayPal test still gets a
        // pay-in after logging "create payment PAYPAL".
        val cardId = (paymentMethod as? PaymentMethod.CARD)?.result?.cardId ?: newCard(owner()).cardId
        return newPayIn(owner(), cardId!!)
    }

    override suspend fun onCreateCardRegistration(card: Card?): CardRegistration? {
        events += "registration"
        return newRegistration(owner())
    }

    override fun onTokenizationCompleted(paymentMethod: PaymentMethod?, profilerAttemptReference: String?) {
        // card stays null unless the tokenized method is CARD.
        card = (paymentMethod as? PaymentMethod.CARD)?.result
        events += "tokenized ${paymentMethod?.javaClass?.simpleName}"
    }

    override fun onPaymentCompleted(id: String?, resultCode: ResultCode) {
        completedId = id
        // The event text uses the string form of resultCode; tests wait for "completed SUCCEEDED".
        events += "completed $resultCode"
    }

    override fun onCancel() {
        events += "cancel"
    }

    override fun onError(exception: QualenoException?) {
        events += "error ${exception?.message}"
    }
}
