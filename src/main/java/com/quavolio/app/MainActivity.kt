/*
 * Connects a Flutter app to native Android SDKs through method channels that are registered when
 * the engine is configured. The channels cover support chat, identity verification, card checkout
 * with 3-D Secure, and a payment stub. Each handler turns a Dart call into an SDK call and answers
 * the Dart Result from the SDK's callbacks. The chat unread count travels the other way, pushed to
 * Dart over its own channel. The verification Result is kept in a field because its answer only
 * arrives in onActivityResult, while the checkout and 3-D Secure flows use a flag so that only
 * their first callback replies.
 */
package com.quavolio.app

import android.content.Intent
import com.qualeno.android.checkout.core.QualenoCheckoutSdk
import com.qualeno.android.checkout.ui.ThreedsBottomDialogFragment
import com.qualeno.android.core.Qualeno
import com.qualeno.android.core.QualenoSdk
import com.qualeno.android.core.card.Card
import com.qualeno.android.core.card.CardScheme
import com.qualeno.android.core.exception.QualenoException
import com.qualeno.android.core.model.CardRegistration
import com.qualeno.android.core.model.PaymentMethodOptions
import com.qualeno.android.core.model.objectclass.Payment
import com.qualeno.android.core.model.paymentmethods.GooglepayObject
import com.qualeno.android.core.model.paymentmethods.PaymentMethod
import com.qualeno.android.core.model.request.CardOptions
import com.qualeno.android.core.util.Environment
import com.qualeno.android.core.util.LogLevel
import com.qualeno.android.core.util.ResultCode
import com.qualeno.android.core.util.TransactionType
import com.ixsafen.android.sdk.capture.ExitCode
import com.ixsafen.workflow.IxsafenWorkflow
import com.ixsafen.workflow.WorkflowConfig
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import zendesk.android.Zendesk
import zendesk.android.events.ZendeskEvent
import zendesk.messaging.android.DefaultMessagingFactory

class MainActivity: FlutterFragmentActivity() {
    /**
     * Outbound channel for pushing unread counts to Dart. It is assigned before any handler is
     * registered, so the non-null assertion in the event listener holds once initialize can be
     * called.
     */
    var ZENDESK_CHANNEL: MethodChannel? = null
    /**
     * Result of the latest verification "initialize" call, answered later from onActivityResult. A
     * newer initialize replaces it, so the reply goes to the most recent caller.
     */
    var ixsafenResult: MethodChannel.Result? = null
    /**
     * Set on each verification "initialize". While it is null, onActivityResult sends nothing.
     */
    var ixsafenWorkflow: IxsafenWorkflow? = null

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        // This must come before the chat handler below, whose event listener dereferences it.
        ZENDESK_CHANNEL = MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "zendesk/unreadCount"
        )

        // Chat channel. Each known method replies true or false from the SDK's success or failure
        // callback, except startChat, which replies at once. Unknown methods get no reply.
        MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "equitoapp/zendesk_service",
        ).setMethodCallHandler { call, result ->
            when (call.method) {
                "initialize" -> {
                    // The success callback first registers the event listener and then replies
                    // true. The failure callback replies false without registering anything.
                    Zendesk.initialize(
                        this,
                        "eyJzZXR0aW5nc191cmwiOiJodHRwczovL2VxdWl0b2FwcHNsLnplbmRlc2suY29tL21vYmlsZV9zZGtfYXBpL3NldHRpbmdzLzAxRllYRFdUMjhEVDUxNFhFOENCWThFWEo0Lmpzb24ifQ==",
                        {
                            // Forwards only unread-count changes to Dart as "unreadCount" with the
                            // current count. Authentication failures and all other events are
                            // ignored.
                            it.addEventListener { event ->
                                when (event) {
                                    is ZendeskEvent.UnreadMessageCountChanged -> {
                                        ZENDESK_CHANNEL!!.invokeMethod(
                                            "unreadCount",
                                            event.currentUnreadCount
                                        )
                                    }
                                    is ZendeskEvent.AuthenticationFailed -> {}
                                    else -> {}
                                }
                            }

                            result.success(true)
                        },
                        {
                            result.success(false)
                        },
                        DefaultMessagingFactory()
                    )
                }
                "startChat" -> {
                    // Replies true as soon as the messaging screen is requested, without waiting
                    // for it to open or close.
                    Zendesk.instance.messaging.showMessaging(this)
                    result.success(true)
                }
                "setIdentity" -> {
                    // The "jwt" argument is required. If it is missing, the non-null assertion
                    // throws before the SDK is called.
                    Zendesk.instance.loginUser(
                        call.argument<String>("jwt")!!,
                        {
                            result.success(true)
                        },
                        {
                            result.success(false)
                        }
                    )
                }
                "logout" -> {
                    Zendesk.instance.logoutUser(
                        {
                            result.success(true)
                        },
                        {
                            result.success(false)
                        }
                    )
                }
                else -> {
                    // Do nothing
                }
            }
        }

        // Payment stub. "initialize" always replies true, "processPayment" sends no reply, and
        // other methods are not handled.
        MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "equitoapp/trustpayments_service",
        ).setMethodCallHandler { call, result ->
            when (call.method) {
                "initialize" -> {
                    result.success(true)
                }
                "processPayment" -> {

                }
            }
        }

        // Verification channel. The workflow's outcome is reported later from onActivityResult
        // rather than from this handler.
        MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "equitoapp/ixsafen_service",
        ).setMethodCallHandler { call, result ->
            when (call.method) {
                "initialize" -> {
                    // Both arguments are required. If either is absent, the assertions on the
                    // builder line throw after the Result has already been stored.
                    val workflowRunId = call.argument<String>("workflowRunId")
                    val sdkToken = call.argument<String>("sdkToken")
                    // Stored before the workflow starts because the activity result is delivered
                    // through a separate callback.
                    ixsafenResult = result
                    // Request code 1 is passed to startActivityForResult below, and
                    // onActivityResult matches on that same value.
                    val workflowConfig = WorkflowConfig.Builder(sdkToken!!, workflowRunId!!).build()

                    // Create Ixsafen Instance
                    ixsafenWorkflow = IxsafenWorkflow.create(this)
                    // User starts the flow
                    ixsafenWorkflow?.startActivityForResult(this, 1, workflowConfig)
                }
            }
        }

        // Checkout channel. "initialize" opens the card sheet and replies through
        // paymentSheetCallbacks, while "secure_redirect" runs 3-D Secure and replies through its
        // own listener.
        MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "equitoapp/qualeno_service",
        ).setMethodCallHandler { call, result ->
            when (call.method) {
                "initialize" -> {
                    // The same string serves as the client id and selects the environment.
                    val env = call.argument<String>("env")!!
                    // Only the exact value "sandbox_client_id" selects SANDBOX. Any other value,
                    // such as "prod_id", selects PRODUCTION.
                    val environment: Environment =
                        if(env == "sandbox_client_id") Environment.SANDBOX else Environment.PRODUCTION
                    QualenoSdk.initialize(
                        this,
                        env,
                        logLevel = LogLevel.Basic,
                        environment = environment
                    )

                    // Keys are case-sensitive: Id, UserId, AccessKey, PreregistrationData and
                    // CardRegistrationURL. Each must be present and a String, or the assertion or
                    // cast throws.
                    val cardRegistration = call.argument<Map<String, Any>>("cardRegistration")
                    // Writes the raw map to standard output.
                    System.out.print(cardRegistration)
                    val registration = CardRegistration.Builder()
                        .id(cardRegistration!!["Id"]!! as String)
                        .userId(cardRegistration["UserId"]!! as String)
                        .accessKey(cardRegistration["AccessKey"]!! as String)
                        .preRegistrationData(cardRegistration["PreregistrationData"]!! as String)
                        .cardRegistrationURL(cardRegistration["CardRegistrationURL"]!! as String)
                        .build()

                    // The sheet accepts only Mastercard and Visa cards.
                    val cardOptions = CardOptions.Builder()
                        .cardRegistration(registration)
                        .supportedCardSchemes(listOf(CardScheme.masterCard, CardScheme.visa))
                        .build()

                    val paymentMethods = PaymentMethodOptions.Builder()
                        .cardOptions(cardOptions)
                        .build()

                    // No reply is sent here. The Result is handed to the listener, which answers
                    // once the sheet finishes.
                    QualenoCheckoutSdk.create(this, paymentMethods, paymentSheetCallbacks(result))
                }
                "secure_redirect" -> {
                    // Both URLs are required, and a missing one throws before the fragment is
                    // created.
                    val secureModeUrl = call.argument<String>("SecureModeRedirectURL")!!
                    val secureModeReturnUrl = call.argument<String>("SecureModeReturnURL")!!
                    val fragment = ThreedsBottomDialogFragment.newInstance()

                    // Add flag to ensure singular result completion
                    var resultSubmitted = false

                    // Whichever of the three callbacks fires first dismisses the fragment and
                    // replies, and later callbacks are ignored. Only a SUCCEEDED status yields
                    // "success3ds". Any other status, an error or a cancel all yield "error3ds".
                    fragment.handleThreeds(
                        this,
                        secureModeReturnUrl,
                        secureModeUrl,
                        object : Qualeno.OnThreedsFinishedListener {
                            override fun complete(
                                id: String?,
                                transactionType: TransactionType,
                                status: ResultCode
                            ) {
                                if (!resultSubmitted) {
                                    resultSubmitted = true
                                    fragment.dismiss()
                                    if (status == ResultCode.SUCCEEDED) {
                                        result.success("success3ds")
                                    } else {
                                        result.success("error3ds")
                                    }
                                }
                            }

                            override fun error(exception: QualenoException) {
                                if (!resultSubmitted) {
                                    resultSubmitted = true
                                    fragment.dismiss()
                                    result.success("error3ds")
                                }
                            }

                            override fun onCancel() {
                                if (!resultSubmitted) {
                                    resultSubmitted = true
                                    fragment.dismiss()
                                    result.success("error3ds")
                                }
                            }
                        },
                    )
                }
            }
        }
    }

    /**
     * Every terminal callback tears down the checkout SDK before replying, and the flag limits
     * Dart to a single reply.
     */
    private fun paymentSheetCallbacks(resultParameter: MethodChannel.Result): Qualeno.PaymentSheetResultListener {
        return object : Qualeno.PaymentSheetResultListener {
            /**
             * Kept as a field so every override answers the same Dart call.
             */
            var result: MethodChannel.Result = resultParameter
            // Add flag to ensure singular result completion
            var resultSubmitted = false

            override fun onTokenizationCompleted(
                paymentMethod: PaymentMethod?,
                profilerAttemptReference: String?
            ) {
                when (paymentMethod) {
                    is PaymentMethod.CARD -> {
                        // Tear-down happens on every branch, even when a reply was already sent.
                        QualenoCheckoutSdk.tearDown()
                        if (!resultSubmitted) {
                            resultSubmitted = true
                            // The reply is cardId and card type joined by a colon, so an id of abc
                            // with type VISA gives "abc:VISA". A null part is rendered as "null".
                            result.success("${paymentMethod.result?.cardId}:${paymentMethod.result?.cardType?.type}")
                        }
                    }
                    is PaymentMethod.GOOGLE_PAY -> {
                        QualenoCheckoutSdk.tearDown()
                    }
                    else -> {
                        QualenoCheckoutSdk.tearDown()
                    }
                }
            }

            /**
             * The reply is "error" followed by the id and the code, so id abc with SUCCEEDED gives
             * "error abc SUCCEEDED". A null id appears as "null".
             */
            override fun onPaymentCompleted(id: String?, resultCode: ResultCode) {
                QualenoCheckoutSdk.tearDown()
                if (!resultSubmitted) {
                    resultSubmitted = true
                    result.success("error $id $resultCode")
                }
            }

            override suspend fun onCreatePayment(
                paymentMethod: PaymentMethod?,
                profilerAttemptReference: String?
            ): Payment? {
                // PayPal and card return no Payment, while both Google Pay variants throw
                // NotImplementedError.
                return when (paymentMethod) {
                    is PaymentMethod.PAYPAL -> {
                        null
                    }
                    is PaymentMethod.CARD -> {
                        null
                    }
                    is PaymentMethod.GOOGLE_PAY -> {
                        throw NotImplementedError()
                    }
                    is GooglepayObject -> {
                        throw NotImplementedError()
                    }
                    else -> null
                }
            }

            override suspend fun onCreateCardRegistration(card: Card?): CardRegistration? {
                // Returns placeholder values only
                return CardRegistration.Builder()
                    .id("cardRegistrationResult?.id.orEmpty()")
                    .userId("cardRegistrationResult?.userId ?: TestPaymentData.mgpUserId")
                    .accessKey("cardRegistrationResult?.accessKey.orEmpty()")
                    .preRegistrationData("cardRegistrationResult?.preRegistrationData.orEmpty()")
                    .cardRegistrationURL("cardRegistrationResult?.cardRegistrationURL.orEmpty()")
                    .build()
            }

            /**
             * The exception's string form is appended, so a null exception gives "error null".
             */
            override fun onError(exception: QualenoException?) {
                QualenoCheckoutSdk.tearDown()
                if (!resultSubmitted) {
                    resultSubmitted = true
                    result.success("error $exception")
                }
            }

            /**
             * Replies "cancel" only if no other callback has answered yet.
             */
            override fun onCancel() {
                QualenoCheckoutSdk.tearDown()
                if (!resultSubmitted) {
                    resultSubmitted = true
                    result.success("cancel")
                }
            }

            override fun onPaymentMethodSelected(paymentMethod: PaymentMethod) {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Outcomes reach Dart as "success" when the user completes, "cancel" when the user exits
        // (the exit code is dropped), and "error 5" when an exception occurs. Nothing is sent if
        // no workflow has been created or the result is not the workflow's (request code 1).
        ixsafenWorkflow?.takeIf { requestCode == 1 }?.let {
            it.handleActivityResult(
                resultCode,
                data,
                object : IxsafenWorkflow.ResultListener {
                    // This Result is not cleared after replying, so every later matching activity
                    // result answers it again.
                    override fun onException(exception: IxsafenWorkflow.WorkflowException) {
                        ixsafenResult?.success("error 5")
                    }

                    override fun onUserCompleted() {
                        ixsafenResult?.success("success")
                    }

                    override fun onUserExited(exitCode: ExitCode) {
                        ixsafenResult?.success("cancel")
                    }
                }
            )

        }
    }
}
