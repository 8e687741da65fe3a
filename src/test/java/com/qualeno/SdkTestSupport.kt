/*
 * Shared helpers for Robolectric tests of the core, vault and payment SDKs. TestApi brings up the
 * stub server and initialises the SDK against it. TestOwner hands the SDK a lifecycle that is
 * already resumed. Recorder captures one callback while pumping the main looper.
 * createRegistration and tokenize chain these: a registration is created, toRegistration copies
 * its CardResult into a CardRegistration, and a card is then tokenized against it, both through
 * the SDK that TestApi.ready sets up.
 */
package com.qualeno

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
import com.qualeno.android.core.model.request.Card
import com.qualeno.android.core.model.request.CreateCardRequest
import com.qualeno.android.core.model.result.CardResult
import com.qualeno.android.vault.core.QualenoVaultSdk
import com.qualeno.payment_core.core.QualenoPaymentCoreSdk
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** One API stand-in per test JVM: the SDK's KtorAPI instances keep the first base URL they see. */
object TestApi {
    /**
     * System properties are JVM-wide, so a later initialisation of this object in the same JVM
     * reuses the running server instead of starting another. Port 0 lets the server take any free
     * port.
     */
    val url: String by lazy {
        System.getProperty("qualeno.api.url")
            ?: ApiStubServer.start(port = 0).url.also { System.setProperty("qualeno.api.url", it) }
    }

    /** Server up, SDK initialised with the stand-in's client, its API key set. */
    fun ready() {
        // Reading url forces the lazy start, so the server is up before the SDK is initialised
        // with the client id and the API key is set.
        url
        QualenoSdk.initialize(RuntimeEnvironment.getApplication(), ApiStubServer.DEFAULT_CLIENT_ID)
        InitPreferences.apiKey = ApiStubServer.DEFAULT_API_KEY
    }
}

class TestOwner : LifecycleOwner {
    /**
     * createUnsafe skips the registry's main-thread checks, and the state is set to RESUMED at
     * once, so the owner is already active when the SDK receives it.
     */
    private val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
    override val lifecycle: Lifecycle get() = registry
}

open class Recorder<T> : BaseCallback<T> {
    var result: T? = null
    var exception: QualenoException? = null
    /**
     * Set by either callback; await polls it.
     */
    var done = false
    override fun success(result: T?) { this.result = result; done = true }
    override fun error(exception: QualenoException) { this.exception = exception; done = true }

    /** Runs the main looper until the callback came (work runs on Dispatchers.IO meanwhile). */
    fun await(): Recorder<T> {
        val end = System.currentTimeMillis() + 15_000
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // If neither callback arrives within 15 seconds, this throws IllegalStateException with
        // "no callback".
        check(done) { "no callback" }
        return this
    }
}

val validCard: Card = Card.Builder().number("4111111111111111").expirationDate("1230").cvv("123")
    .cardHolderName("Ada Lovelace").build()

fun CardResult.toRegistration(): CardRegistration = CardRegistration.Builder().id(id).userId(userId)
    .accessKey(accessKey).preRegistrationData(preregistrationData).cardRegistrationURL(cardRegistrationUrl).build()

fun createRegistration(owner: TestOwner, userId: String): CardResult {
    // The anonymous object is both a Recorder and the callback type the SDK call expects.
    val rec = object : Recorder<CardResult>(), Qualeno.CreateCardResultCallback {}
    QualenoPaymentCoreSdk.CreateCardRegistrations(CreateCardRequest.Builder().userId(userId).build(), owner, rec)
    // An error callback leaves result null, so the !! throws NullPointerException instead of
    // returning.
    return rec.await().result!!
}

fun tokenize(owner: TestOwner, registration: CardRegistration, card: Card = validCard): Recorder<CardResult> {
    val rec = object : Recorder<CardResult>(), Qualeno.TokenizeCardResultCallback {}
    QualenoVaultSdk.tokenizeCard(card, registration, lifecycleOwner = owner, listener = rec)
    return rec.await()
}
