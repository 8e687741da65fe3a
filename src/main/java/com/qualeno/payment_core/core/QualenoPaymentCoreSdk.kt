/*
 * Public entry point for seven payment operations: pay-ins, viewing pay-ins, listing user cards,
 * card registration, pre-authorizations, pre-authorized pay-ins and viewing pre-authorizations.
 * Each public method reads the client id and API key from InitPreferences and forwards them, with
 * the shared transaction manager, to an internal overload that takes all of these as parameters.
 * The internal overload rejects a null or empty key by calling listener.error once and returning.
 * Otherwise it passes everything to the matching PaymentCoreTransactionManager method, handing on
 * the listener for the outcome. The shared manager is created lazily on the first public call,
 * after dependency setup starts.
 */
package com.qualeno.payment_core.core

import androidx.lifecycle.LifecycleOwner
import com.qualeno.android.core.ErrorMessage
import com.qualeno.android.core.InitPreferences
import com.qualeno.android.core.Qualeno
import com.qualeno.android.core.exception.QualenoException
import com.qualeno.android.core.model.request.CreateCardRequest
import com.qualeno.android.core.model.request.ListUserCardsRequest
import com.qualeno.android.core.model.request.PayInRequest
import com.qualeno.android.core.model.request.PreAuthorizationPayInRequest
import com.qualeno.android.core.model.request.ViewPayInRequest
import com.qualeno.android.core.model.request.ViewPreAuthorizationRequest
import com.qualeno.payment_core.di.start

object QualenoPaymentCoreSdk {

    /**
     * Built once on first access under Kotlin's default synchronized lazy mode, so concurrent
     * first calls share one manager; if start() or create() throws, nothing is cached and the next
     * access runs both again.
     */
    private val transactionManager: PaymentCoreTransactionManager by lazy {
        // Must precede create(), whose data source is resolved through Koin injection at that
        // moment.
        start()
        paymentCoreSdkComponent().transactionManagerFactory.create()
    }

    /**
     * Reads InitPreferences at call time, so later credential changes apply to the next call;
     * transactionManager is evaluated as an argument, so the first call to any public method runs
     * the lazy setup even when the key turns out to be missing.
     */
    fun PayIn(
        request: PayInRequest,
        lifecycleOwner: LifecycleOwner,
        listener: Qualeno.PayInResultCallback,
    ) {

        PayIn(
            InitPreferences.qualenoClientId,
            InitPreferences.apiKey,
            request,
            transactionManager,
            lifecycleOwner,
            listener
        )
    }

    /**
     * Takes credentials and manager explicitly, letting a caller bypass InitPreferences and the
     * lazy singleton.
     */
    internal fun PayIn(
        clientId: String,
        apiKey: String?,
        request: PayInRequest,
        transactionManager: PaymentCoreTransactionManager,
        lifecycleOwner: LifecycleOwner,
        listener: Qualeno.PayInResultCallback,
    ) {
        when {
            // Both null and "" fail with INVALID_API_KEY and no manager call is made; a key of " "
            // is not empty and passes. clientId gets no check at all and is forwarded as given.
            apiKey == null || apiKey == "" -> {
                listener.error(QualenoException(ErrorMessage.INVALID_API_KEY))
                return
            }
        }

        // Past the guard apiKey is smart-cast to String, so the manager always receives a
        // non-null, non-empty key.
        transactionManager.createPayIn(
            clientId,
            apiKey,
            request,
            lifecycleOwner,
            listener
        )
    }

    /**
     * Same credential lookup as PayIn, used to read back an existing pay-in.
     */
    fun ViewPayIn(
        request: ViewPayInRequest,
        lifecycleOwner: LifecycleOwner,
        listener: Qualeno.ViewPayInResultCallback,
    ) {

        ViewPayIn(
            InitPreferences.qualenoClientId,
            InitPreferences.apiKey,
            request,
            transactionManager,
            lifecycleOwner,
            listener
        )
    }

    internal fun ViewPayIn(
        clientId: String,
        apiKey: String?,
        request: ViewPayInRequest,
        transactionManager: PaymentCoreTransactionManager,
        lifecycleOwner: LifecycleOwner,
        listener: Qualeno.ViewPayInResultCallback,
    ) {
        // Same guard as PayIn; the error is reported through the view callback instead.
        when {
            apiKey == null || apiKey == "" -> {
                listener.error(QualenoException(ErrorMessage.INVALID_API_KEY))
                return
            }
        }

        transactionManager.viewPayIn(
            clientId,
            apiKey,
            request,
            lifecycleOwner,
            listener
        )
    }

    /**
     * Same pattern, returning the user's cards to a list callback.
     */
    fun ListUserCards(
        request: ListUserCardsRequest,
        lifecycleOwner: LifecycleOwner,
        listener: Qualeno.ListUserCardsResultCallback,
    ) {

        ListUserCards(
            InitPreferences.qualenoClientId,
            InitPreferences.apiKey,
            request,
            transactionManager,
            lifecycleOwner,
            listener
        )
    }

    internal fun ListUserCards(
        clientId: String,
        apiKey: String?,
        request: ListUserCardsRequest,
        transactionManager: PaymentCoreTransactionManager,
        lifecycleOwner: LifecycleOwner,
        listener: Qualeno.ListUserCardsResultCallback,
    ) {
        // A missing key stops here before any card lookup reaches the manager.
        when {
            apiKey == null || apiKey == "" -> {
                listener.error(QualenoException(ErrorMessage.INVALID_API_KEY))
                return
            }
        }

        transactionManager.listUserCards(
            clientId,
            apiKey,
            request,
            lifecycleOwner,
            listener
        )
    }

    /**
     * Same pattern for registering a card.
     */
    fun CreateCardRegistrations(
        request: CreateCardRequest,
        lifecycleOwner: LifecycleOwner,
        listener: Qualeno.CreateCardResultCallback,
    ) {

        CreateCardRegistrations(
            InitPreferences.qualenoClientId,
            InitPreferences.apiKey,
            request,
            transactionManager,
            lifecycleOwner,
            listener
        )
    }

    internal fun CreateCardRegistrations(
        clientId: String,
        apiKey: String?,
        request: CreateCardRequest,
        transactionManager: PaymentCoreTransactionManager,
        lifecycleOwner: LifecycleOwner,
        listener: Qualeno.CreateCardResultCallback,
    ) {
        // Same guard; only a present key reaches createCardRegistrations.
        when {
            apiKey == null || apiKey == "" -> {
                listener.error(QualenoException(ErrorMessage.INVALID_API_KEY))
                return
            }
        }

        transactionManager.createCardRegistrations(
            clientId,
            apiKey,
            request,
            lifecycleOwner,
            listener
        )
    }

    /**
     * Takes a PayInRequest, the same request type PayIn uses; only the manager method and callback
     * type differ.
     */
    fun CreatePreAuthorization(
       request: PayInRequest,
       lifecycleOwner: LifecycleOwner,
       listener: Qualeno.CreatePreAuthorizationResultCallback,
    ) {

        CreatePreAuthorization(
            InitPreferences.qualenoClientId,
            InitPreferences.apiKey,
            request,
            transactionManager,
            lifecycleOwner,
            listener
        )
    }

    internal fun CreatePreAuthorization(
        clientId: String,
        apiKey: String?,
        request: PayInRequest,
        transactionManager: PaymentCoreTransactionManager,
        lifecycleOwner: LifecycleOwner,
        listener: Qualeno.CreatePreAuthorizationResultCallback,
    ) {
        // Same null-or-empty key guard before the pre-authorization is created.
        when {
            apiKey == null || apiKey == "" -> {
                listener.error(QualenoException(ErrorMessage.INVALID_API_KEY))
                return
            }
        }

        transactionManager.createPreAuthorization(
            clientId,
            apiKey,
            request,
            lifecycleOwner,
            listener
        )
    }

    /**
     * Same pattern for a pay-in against an earlier pre-authorization, with its own request type.
     */
    fun PreAuthorizedPayIn(
        request: PreAuthorizationPayInRequest,
        lifecycleOwner: LifecycleOwner,
        listener: Qualeno.PreAuthorizedPayInResultCallback,
    ) {

        PreAuthorizedPayIn(
            InitPreferences.qualenoClientId,
            InitPreferences.apiKey,
            request,
            transactionManager,
            lifecycleOwner,
            listener
        )
    }

    internal fun PreAuthorizedPayIn(
        clientId: String,
        apiKey: String?,
        request: PreAuthorizationPayInRequest,
        transactionManager: PaymentCoreTransactionManager,
        lifecycleOwner: LifecycleOwner,
        listener: Qualeno.PreAuthorizedPayInResultCallback,
    ) {
        // Same guard; the error goes to the pre-authorized pay-in callback.
        when {
            apiKey == null || apiKey == "" -> {
                listener.error(QualenoException(ErrorMessage.INVALID_API_KEY))
                return
            }
        }

        transactionManager.preAuthorizedPayIn(
            clientId,
            apiKey,
            request,
            lifecycleOwner,
            listener
        )
    }

    /**
     * Same credential lookup, used to read back a pre-authorization.
     */
    fun ViewPreAuthorization(
        request: ViewPreAuthorizationRequest,
        lifecycleOwner: LifecycleOwner,
        listener: Qualeno.ViewPreAuthorizationResultCallback,
    ) {

        ViewPreAuthorization(
            InitPreferences.qualenoClientId,
            InitPreferences.apiKey,
            request,
            transactionManager,
            lifecycleOwner,
            listener
        )
    }

    internal fun ViewPreAuthorization(
        clientId: String,
        apiKey: String?,
        request: ViewPreAuthorizationRequest,
        transactionManager: PaymentCoreTransactionManager,
        lifecycleOwner: LifecycleOwner,
        listener: Qualeno.ViewPreAuthorizationResultCallback,
    ) {
        // Last of seven identical guard-then-delegate pairs; only request, callback and manager
        // method change.
        when {
            apiKey == null || apiKey == "" -> {
                listener.error(QualenoException(ErrorMessage.INVALID_API_KEY))
                return
            }
        }

        transactionManager.viewPreAuthorization(
            clientId,
            apiKey,
            request,
            lifecycleOwner,
            listener
        )
    }
}
