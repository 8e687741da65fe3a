/*
 * Runs the payment SDK end to end under Robolectric against an HTTP API, starting ApiStubServer
 * only when no server URL is given. The SDK is initialized first, and then calls are chained so
 * each result feeds the next: card registration, tokenization, pay-ins, card listing,
 * pre-authorization, capture, and views of the pay-in and pre-authorization. Every call gets an
 * anonymous Show subclass that also implements the SDK callback interface the call expects. await
 * then pumps the main looper until that callback arrives. The run ends by repeating one pay-in
 * with the API key cleared and then wrong, and prints each outcome rather than asserting it.
 */
package examples

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import apistub.ApiStubServer
import com.qualeno.android.core.InitPreferences
import com.qualeno.android.core.Qualeno
import com.qualeno.android.core.QualenoSdk
import com.qualeno.android.core.exception.QualenoException
import com.qualeno.android.core.model.BaseCallback
import com.qualeno.android.core.model.CardRegistration
import com.qualeno.android.core.model.objectclass.Currency
import com.qualeno.android.core.model.request.Card
import com.qualeno.android.core.model.request.CreateCardRequest
import com.qualeno.android.core.model.request.DebitedFundsRequest
import com.qualeno.android.core.model.request.FeesCreditedDebitedFunds
import com.qualeno.android.core.model.request.FeesRequest
import com.qualeno.android.core.model.request.ListUserCardsRequest
import com.qualeno.android.core.model.request.PayInRequest
import com.qualeno.android.core.model.request.PreAuthorizationPayInRequest
import com.qualeno.android.core.model.request.ViewPayInRequest
import com.qualeno.android.core.model.request.ViewPreAuthorizationRequest
import com.qualeno.android.core.model.result.CardResult
import com.qualeno.android.core.model.result.ListUserCardsResult
import com.qualeno.android.core.model.result.PayInResult
import com.qualeno.android.core.model.result.PreAuthorizedPayInResult
import com.qualeno.android.vault.core.QualenoVaultSdk
import com.qualeno.payment_core.core.QualenoPaymentCoreSdk
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The payment SDK's calls against the API stand-in: the server given by -Dqualeno.api.url, else
 * one started here. Client and key are the stand-in's defaults.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentSdkExample {
    /**
     * A given URL is used as is. Otherwise the stub server starts on port 0, which picks any free
     * port, and its URL is written back to the property so a later instance of this class in the
     * same JVM reuses that server instead of starting another.
     */
    private val api = System.getProperty("qualeno.api.url")
        ?: ApiStubServer.start(0).url.also { System.setProperty("qualeno.api.url", it) }

    /**
     * Held in RESUMED from the start, so SDK calls tied to a lifecycle run at once. createUnsafe
     * skips the main-thread checks, which lets this registry be built on the test thread.
     */
    private val owner = object : LifecycleOwner {
        private val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }

    /** Prints what the callback got, running the main looper until it comes. */
    private open inner class Show<T>(private val name: String, private val brief: (T) -> String) : BaseCallback<T> {
        /**
         * Set only by success. After an error it stays null, so the callers that apply !! to
         * await() stop the test there.
         */
        var result: T? = null
        private var done = false
        /**
         * done is set on both paths, and this is all that ends await's loop.
         */
        override fun success(result: T?) { this.result = result; done = true; println("$name -> ${result?.let(brief)}") }
        override fun error(exception: QualenoException) { done = true; println("$name -> refused: ${exception.javaClass.simpleName}: ${exception.message}") }
        fun await(): T? {
            // Idling the shadow main looper runs the callbacks posted to the main thread. The 5 ms
            // sleep lets background work progress between passes. If neither success nor error
            // ever arrives, this loops forever.
            while (!done) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
            return result
        }
    }

    /**
     * The card that the successful tokenization and every later payment depend on.
     */
    private val card = Card.Builder().number("4111111111111111").expirationDate("1230").cvv("123").cardHolderName("Ada Lovelace").build()

    /**
     * The author and the credited user are the same user, and the wallet is fixed. Only the
     * debited amount varies between calls, while the fees stay 50 in EUR. The builder is reused
     * both for pay-ins and for CreatePreAuthorization.
     */
    private fun payIn(userId: String, cardId: String, amount: Int) = PayInRequest.Builder()
        .authorId(userId).cardId(cardId).creditedUserId(userId).creditedWalletId("wallet-1")
        .debitedFunds(DebitedFundsRequest.Builder().amount(amount).currency(Currency.EUR).build())
        .fees(FeesRequest.Builder().amount(50).currency(Currency.EUR).build())
        .ipAddress("127.0.0.1").statementDescriptor("EXAMPLE").secureModeReturnURL("https://shop.example/return")
        .tag("order-42").build()

    /**
     * Fields are printed as they arrive, so a null shows as the text "null".
     */
    private fun CardResult.brief() = "registration $id of $userId: status=$status cardId=$cardId url=$cardRegistrationUrl"
    /**
     * Safe calls keep a reply without funds or fees printable instead of throwing inside the
     * callback.
     */
    private fun PayInResult.brief() = "$type $id: status=$status ${debitedFunds?.amount} ${debitedFunds?.currency?.currency}" +
        " (fees ${fees?.amount}) card=$cardId secureModeNeeded=$secureModeNeeded redirect=$secureModeRedirectURL"

    @Test
    fun paymentSdk() {
        // Shows which server this run talks to, the given one or the freshly started stub.
        println("API stand-in: $api")
        val context = RuntimeEnvironment.getApplication()
        // An empty client id is expected to be refused with a QualenoException; the refusal is
        // printed, and the run continues.
        try {
            QualenoSdk.initialize(context, "")
        } catch (e: QualenoException) {
            println("initialize with an empty client id -> refused: ${e.javaClass.simpleName}: ${e.message}")
        }
        // The real initialization, which must happen before any SDK call below. The API key is set
        // only after it.
        QualenoSdk.initialize(context, ApiStubServer.DEFAULT_CLIENT_ID)
        InitPreferences.apiKey = ApiStubServer.DEFAULT_API_KEY
        println("initialized: clientId=${InitPreferences.qualenoClientId} environment=${InitPreferences.environment}")

        val userId = "user-42"
        // The registration must succeed, because its fields build the CardRegistration needed for
        // tokenization.
        val registration = object : Show<CardResult>("CreateCardRegistrations", { it.brief() }), Qualeno.CreateCardResultCallback {}
            .also { QualenoPaymentCoreSdk.CreateCardRegistrations(CreateCardRequest.Builder().userId(userId).currency(Currency.EUR).build(), owner, it) }
            .await()!!
        // Copies the registration result field by field into the form tokenizeCard takes.
        val cardRegistration = CardRegistration.Builder().id(registration.id).userId(registration.userId)
            .accessKey(registration.accessKey).preRegistrationData(registration.preregistrationData)
            .cardRegistrationURL(registration.cardRegistrationUrl).build()

        // The label calls this card expired. Its result is only printed, and await without !! lets
        // a refusal pass.
        val expired = Card.Builder().number("4111111111111111").expirationDate("0120").cvv("123").build()
        object : Show<CardResult>("tokenizeCard, expired card", { it.brief() }), Qualeno.TokenizeCardResultCallback {}
            .also { QualenoVaultSdk.tokenizeCard(expired, cardRegistration, lifecycleOwner = owner, listener = it) }.await()
        // Both !! fail the test if tokenization is refused or returns no card id, since every
        // later payment needs that id.
        val cardId = object : Show<CardResult>("tokenizeCard", { it.brief() }), Qualeno.TokenizeCardResultCallback {}
            .also { QualenoVaultSdk.tokenizeCard(card, cardRegistration, lifecycleOwner = owner, listener = it) }
            .await()!!.cardId!!

        // Kept so ViewPayIn can ask for this pay-in by its id.
        val payIn = object : Show<PayInResult>("PayIn", { it.brief() }), Qualeno.PayInResultCallback {}
            .also { QualenoPaymentCoreSdk.PayIn(payIn(userId, cardId, 1000), owner, it) }.await()!!
        // Uses a larger amount, which the label calls 60.00 (3DS). The result is only printed.
        object : Show<PayInResult>("PayIn of 60.00 (3DS)", { it.brief() }), Qualeno.PayInResultCallback {}
            .also { QualenoPaymentCoreSdk.PayIn(payIn(userId, cardId, 6000), owner, it) }.await()
        object : Show<PayInResult>("ViewPayIn", { it.brief() }), Qualeno.ViewPayInResultCallback {}
            .also { QualenoPaymentCoreSdk.ViewPayIn(ViewPayInRequest.Builder().payInId(payIn.id).build(), owner, it) }.await()
        // Lists each card of the user on one line, joined with commas.
        object : Show<ListUserCardsResult>("ListUserCards", { r -> r.cards.joinToString { "${it.id} ${it.alias} ${it.cardProvider} exp ${it.expirationDate} ${it.validity}" } }), Qualeno.ListUserCardsResultCallback {}
            .also { QualenoPaymentCoreSdk.ListUserCards(ListUserCardsRequest.Builder().userId(userId).build(), owner, it) }.await()
        // Its id drives both the capture and the view below, hence the !!.
        val preAuthorization = object : Show<PayInResult>("CreatePreAuthorization", { it.brief() }), Qualeno.CreatePreAuthorizationResultCallback {}
            .also { QualenoPaymentCoreSdk.CreatePreAuthorization(payIn(userId, cardId, 2000), owner, it) }.await()!!
        // Captures 1500 of the 2000 pre-authorized, with zero fees. Currency here is a plain
        // string, not the Currency type.
        val capture = PreAuthorizationPayInRequest.Builder().authorId(userId).creditedUserId(userId)
            .creditedWalletId("wallet-1").debitedFunds(FeesCreditedDebitedFunds(1500, "EUR"))
            .fees(FeesCreditedDebitedFunds(0, "EUR")).preAuthorizationId(preAuthorization.id).tag("capture").build()
        object : Show<PreAuthorizedPayInResult>("PreAuthorizedPayIn", {
            "${it.type} ${it.id} of ${it.preAuthorizationId}: status=${it.status} ${it.debitedFunds.amount} ${it.debitedFunds.currency.currency}"
        }), Qualeno.PreAuthorizedPayInResultCallback {}
            .also { QualenoPaymentCoreSdk.PreAuthorizedPayIn(capture, owner, it) }.await()
        object : Show<PayInResult>("ViewPreAuthorization", { it.brief() }), Qualeno.ViewPreAuthorizationResultCallback {}
            .also {
                QualenoPaymentCoreSdk.ViewPreAuthorization(
                    ViewPreAuthorizationRequest.Builder().preAuthorizationId(preAuthorization.id).build(), owner, it
                )
            }.await()

        // The last two pay-ins differ only in the API key, so their outputs show how a missing key
        // and a wrong key are handled.
        InitPreferences.apiKey = null
        object : Show<PayInResult>("PayIn without an API key", { it.brief() }), Qualeno.PayInResultCallback {}
            .also { QualenoPaymentCoreSdk.PayIn(payIn(userId, cardId, 1000), owner, it) }.await()
        InitPreferences.apiKey = "wrong-key"
        object : Show<PayInResult>("PayIn with a wrong API key", { it.brief() }), Qualeno.PayInResultCallback {}
            .also { QualenoPaymentCoreSdk.PayIn(payIn(userId, cardId, 1000), owner, it) }.await()
    }
}
