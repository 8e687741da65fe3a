/*
 * Shows a full-height bottom-sheet checkout that offers card, Google Pay and PayPal payment, and
 * reports each outcome to the PaymentSheetResultListener passed to the constructor. onViewCreated
 * reads the PaymentMethodOptions from the arguments, styles the sheet from theme attributes and
 * wires every button. Card payments are tokenized through QualenoCheckoutSdk; the listener is then
 * asked to create a payment, and a CREATED result that has both URLs is sent through 3DS in
 * tdsDialog, as the PayPal flow also does. Google Pay goes through a PaymentsClient, and a
 * resolvable failure is relaunched through an activity-result launcher whose result is parsed for
 * the token. The isProcessingPaymentMethod flag and the loading and not-loading helpers block
 * repeat taps while work is pending, and fraud profiling begins at view creation, is finished when
 * a payment method is handed over and is cancelled on destroy.
 */
package com.qualeno.android.checkout.ui

import android.app.Activity
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.button.ButtonOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.color.MaterialColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.qualeno.android.checkout.R
import com.qualeno.android.checkout.core.QualenoCheckoutSdk
import com.qualeno.android.checkout.databinding.FragmentPaymentSheetBinding
import com.qualeno.android.checkout.utils.GetGson
import com.qualeno.android.checkout.utils.PaymentsUtil
import com.qualeno.android.checkout.utils.disable
import com.qualeno.android.checkout.utils.enable
import com.qualeno.android.checkout.utils.hide
import com.qualeno.android.checkout.utils.show
import com.qualeno.android.checkout.utils.setupFullHeight
import com.qualeno.android.checkout.utils.toAllowedPaymentMethods
import com.qualeno.android.checkout.utils.isReadyToPayRequestJson
import com.qualeno.android.checkout.utils.getPaymentDataRequestJson
import com.qualeno.android.checkout.utils.toCardRequest
import com.qualeno.android.core.ErrorMessage
import com.qualeno.android.core.InitPreferences
import com.qualeno.android.core.Qualeno
import com.qualeno.android.core.card.Card
import com.qualeno.android.core.card.CardScheme
import com.qualeno.android.core.exception.InputException
import com.qualeno.android.core.exception.QualenoException
import com.qualeno.android.core.integrations.NethoneSdk
import com.qualeno.android.core.integrations.SentrySdk
import com.qualeno.android.core.model.CardRegistration
import com.qualeno.android.core.model.PaymentMethodOptions
import com.qualeno.android.core.model.objectclass.TenantId
import com.qualeno.android.core.model.paymentmethods.GooglepayObject
import com.qualeno.android.core.model.paymentmethods.PaymentMethod
import com.qualeno.android.core.model.request.PaypalOptions
import com.qualeno.android.core.model.request.Card as CardRequest
import com.qualeno.android.core.model.result.CardResult
import com.qualeno.android.core.util.ResultCode
import com.qualeno.android.core.util.TransactionType
import com.qualeno.android.core.util.isValid
import org.json.JSONObject
import kotlinx.coroutines.launch

/**
 * The listener does two jobs: it receives the results, and it supplies card registrations and
 * created payments, which it is asked for inside coroutines. It is taken in the constructor, so
 * newInstance is the path that also attaches the options bundle.
 */
@Suppress("TooManyFunctions")
class PaymentSheetDialogFragment(
    var listener: Qualeno.PaymentSheetResultListener
) : BottomSheetDialogFragment() {

    private val TAG = "PaymentSheet"
    /**
     * Starts the resolution intent of a ResolvableApiException raised by Google Pay. It stays null
     * until onViewCreated registers it, and the safe call in requestGooglePayment skips the launch
     * while it is null.
     */
    private var launcher: ActivityResultLauncher<IntentSenderRequest>? = null
    /**
     * One 3DS sheet shared by the card and PayPal flows. Both call handleThreeds on it and dismiss
     * it from their complete and error callbacks.
     */
    var tdsDialog = ThreedsBottomDialogFragment.newInstance()
    /**
     * True while a card tokenization or a Google Pay request is in flight. The pay button and
     * Google Pay click handlers do nothing while it is set.
     */
    var isProcessingPaymentMethod = false
    lateinit var binding: FragmentPaymentSheetBinding
    /**
     * Passed unchanged to onTokenizationCompleted and onCreatePayment. This class never assigns
     * it, so it stays null unless it is set from outside.
     */
    var attemptReference: String? = null

    companion object {

        /**
         * Stores the options under the key intent_payment_config, which is the same key
         * onViewCreated reads back with BundleCompat.getParcelable.
         */
        internal fun newInstance(
            paymentMethodOptions: PaymentMethodOptions,
            listener: Qualeno.PaymentSheetResultListener
        ): PaymentSheetDialogFragment {
            return PaymentSheetDialogFragment(listener).apply {
                arguments = bundleOf(
                    "intent_payment_config" to paymentMethodOptions
                )
            }
        }
    }

    /**
     * Each time the sheet is shown, setupFullHeight expands it to full height. The dialog is
     * marked cancelable but the fragment flag is set to false, so the sheet is meant to close
     * through showConfirmationDialog, which is reached from the toolbar, the home item and the
     * back key handled in onResume.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener { dialogInterface ->
                val bottomSheetDialog = dialogInterface as BottomSheetDialog
                requireActivity().setupFullHeight(bottomSheetDialog)
            }
            setCancelable(true)
            // A tap outside the sheet does not close it.
            setCanceledOnTouchOutside(false)
            this@PaymentSheetDialogFragment.isCancelable = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit and is assigned here. Every helper that touches it, such as the
        // loading state, styleSheet and the button setup, must run after this point.
        binding = FragmentPaymentSheetBinding.inflate(inflater)

        return binding.root
    }

    /**
     * Everything else in this class is reached from the listeners attached here. styleSheet and
     * googlePayClient are set up before those listeners and before the Google Pay ready check,
     * which needs the client.
     */
    @Suppress("LongMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the slide-in animation style to the dialog window. The safe calls skip this when
        // there is no dialog, window or attributes yet.
        dialog?.window?.attributes?.windowAnimations = R.style.BottomSheetDialogSlideInLeftAnimation

        beginNethoneProfiling()
        styleSheet()
        // googlePayClient is lateinit and is used by setupIsGooglePayAvailable and
        // requestGooglePayment, so it is created before either of them can run.
        // InitPreferences.environment picks the Google Pay environment for the client.
        googlePayClient = PaymentsUtil.createPaymentsClient(requireContext(), InitPreferences.environment)

        // Runs when the Google Pay resolution activity returns. It clears the loading state and
        // the processing flag, which were set again before the launch, and re-enables the Google
        // Pay button. It then hands the result to handleResultPaymentResult, which acts only on
        // RESULT_OK.
        launcher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
            updateProgressBarNotLoading()
            isProcessingPaymentMethod = false
            binding.googlePayButton.enable()
            handleResultPaymentResult(it)
        }

        // The navigation icon asks for confirmation instead of closing the sheet at once.
        binding.toolbar.setNavigationOnClickListener {
            showConfirmationDialog()
        }

        // This is null when the arguments hold no options under the key. Every later use goes
        // through safe calls, so a null value leaves the card schemes, PayPal and Google Pay
        // unset.
        val paymentMethodOptions =
            BundleCompat.getParcelable(requireArguments(), "intent_payment_config", PaymentMethodOptions::class.java)
        // Serialized only for the render event sent to Sentry.
        val paymentMethodOptionsJson = GetGson.toJson(paymentMethodOptions)

        SentrySdk.logEvent(
            "Checkout Screen Rendered",
            paymentMethodOptionsJson
        )

        // Google Pay is set up only when both the config and its googlePayObject are non-null. The
        // click handler checks googlePayObject again.
        val googlepayConfig = paymentMethodOptions?.googlePayOptions
        val googlePayObject = googlepayConfig?.googlePayObject

        // Only a non-null scheme list is logged and passed to the payment form through
        // updateCardBrands.
        paymentMethodOptions?.cardOptions?.supportedCardSchemes?.let {
            SentrySdk.logEvent(
                "Payment Methods Rendered",
                mapOf(
                    "SupportedPaymentSchemes" to GetGson.toJson(it)
                )
            )
            updateCardBrands(it)
        }

        // Card flow: a valid form leads to a card registration, then tokenization, then payment
        // creation and, for a CREATED payment, 3DS. An invalid form is only told to validate, and
        // taps are ignored while isProcessingPaymentMethod is true.
        binding.btnPay.setOnClickListener {
            SentrySdk.logEvent("Card Payment Clicked", "Card Payment Clicked")
            if (!isProcessingPaymentMethod) {
                if (binding.paymentForm.isPaymentFormValid) {
                    updateProgressBarLoading()
                    lifecycleScope.launch {
                        SentrySdk.logEvent("On Create Card Registration", "On Create Card Registration")
                        // A registration from the options is used first. The listener is asked
                        // only when the options carry none, and it is always asked with
                        // CardScheme.masterCard, whatever card was typed.
                        val cardRegistration =
                            paymentMethodOptions?.cardOptions?.cardRegistration ?: listener.onCreateCardRegistration(
                                CardScheme.masterCard
                            )

                        SentrySdk.logEvent("Card Registration Provided", GetGson.toJson(cardRegistration))

                        // An invalid registration ends the flow with an INVALID_CARD_REGISTRATION
                        // InputException. This happens before the processing flag is set, so the
                        // user can tap again right away.
                        if (!cardRegistration.isValid()) {
                            updateProgressBarNotLoading()
                            SentrySdk.logEvent("Card Registration Failed", GetGson.toJson(cardRegistration))
                            val exception =
                                InputException(ErrorMessage.INVALID_CARD_REGISTRATION)
                            listener.onError(exception)
                            SentrySdk.logError(exception)
                            return@launch
                        }
                        SentrySdk.logEvent("Card Registration Completed", GetGson.toJson(cardRegistration))

                        // The flag is set only now, after the registration has passed the check,
                        // so a rejected registration never leaves it set.
                        isProcessingPaymentMethod = true

                        hideSoftKeyBoard()
                        // The form is turned into a CardRequest here. The callback below receives
                        // the result of QualenoCheckoutSdk.tokenizeCard through onPayClicked.
                        onPayClicked(
                            cardRegistration = cardRegistration!!,
                            tenantId = InitPreferences.tenantId,
                            request = binding.paymentForm.toCardRequest(),
                            lifecycleOwner = this@PaymentSheetDialogFragment,
                            listener = object : Qualeno.TokenizeCardResultCallback {
                                // After tokenization, profiling is finished and the listener is
                                // told with a CARD that wraps the result. A new coroutine then
                                // asks the listener to create the payment, and a null creation
                                // result ends that coroutine with no further UI change.
                                override fun success(result: CardResult?) {
                                    SentrySdk.logEvent("On Tokenization Completed", GetGson.toJson(result))
                                    finishNethoneProfiling()
                                    listener.onTokenizationCompleted(
                                        PaymentMethod.CARD(result),
                                        attemptReference
                                    )
                                    // Runs on the view lifecycle, not the fragment lifecycle used
                                    // by the outer coroutine, so payment creation is cancelled if
                                    // the sheet's view is destroyed.
                                    viewLifecycleOwner.lifecycleScope.launch {
                                        SentrySdk.logEvent("On Create Payment", "On Create Payment")
                                        val creationResult =
                                            listener.onCreatePayment(
                                                PaymentMethod.CARD(result),
                                                attemptReference
                                            ) ?: return@launch
                                        // Only CREATED goes on. It needs both returnURL and
                                        // redirectURL, checked in that order; either check failing
                                        // reports an InputException and restores the controls. Any
                                        // other status leaves the sheet as it is.
                                        when (creationResult.status()) {
                                            "CREATED" -> {
                                                if (creationResult.returnURL().isNullOrEmpty()) {
                                                    SentrySdk.logEvent(
                                                        "On Create Payment Failed",
                                                        GetGson.toJson(creationResult)
                                                    )
                                                    val exception =
                                                        InputException("ReturnURL cannot be null or empty")
                                                    listener.onError(exception)
                                                    SentrySdk.logError(exception)
                                                    updateProgressBarNotLoading()
                                                    return@launch
                                                }

                                                if (creationResult.redirectURL().isNullOrEmpty()) {
                                                    SentrySdk.logEvent(
                                                        "On Create Payment Failed",
                                                        GetGson.toJson(creationResult)
                                                    )
                                                    val exception =
                                                        InputException("RedirectURL cannot be null or empty")
                                                    listener.onError(exception)
                                                    SentrySdk.logError(exception)
                                                    updateProgressBarNotLoading()
                                                    return@launch
                                                }

                                                SentrySdk.logEvent(
                                                    "On Create Payment Completed",
                                                    GetGson.toJson(creationResult)
                                                )
                                                SentrySdk.logEvent("3DS Launched", GetGson.toJson(creationResult))
                                                // Both URLs are known to be non-empty here, so the
                                                // empty-string fallbacks only satisfy the nullable
                                                // return types.
                                                tdsDialog
                                                    .handleThreeds(
                                                        requireActivity(),
                                                        creationResult.returnURL() ?: "",
                                                        creationResult.redirectURL() ?: "",
                                                        object : Qualeno.OnThreedsFinishedListener {
                                                            // When 3DS ends with a result, the sheet leaves the
                                                            // loading state, closes the 3DS dialog and passes
                                                            // the payment id, which may be null, and the status
                                                            // to the listener.
                                                            override fun complete(
                                                                id: String?,
                                                                transactionType: TransactionType,
                                                                status: ResultCode
                                                            ) {
                                                                SentrySdk.logEvent(
                                                                    "3DS Authentication Completed",
                                                                    mapOf(
                                                                        "PaymentId" to id,
                                                                        "TransactionType" to transactionType,
                                                                        "Status" to status.status
                                                                    )
                                                                )
                                                                updateProgressBarNotLoading()
                                                                tdsDialog.dismiss()
                                                                SentrySdk.logEvent(
                                                                    "On Payment Completed",
                                                                    mapOf(
                                                                        "PaymentId" to id,
                                                                        "Status" to status.status
                                                                    )
                                                                )
                                                                listener.onPaymentCompleted(
                                                                    id,
                                                                    status
                                                                )
                                                            }

                                                            // A 3DS failure restores the controls, closes the
                                                            // 3DS dialog and forwards the same exception to
                                                            // onError.
                                                            override fun error(exception: QualenoException) {
                                                                SentrySdk.logError(exception)
                                                                SentrySdk.logEvent(
                                                                    "3DS Authentication Failed",
                                                                    exception.message
                                                                )
                                                                updateProgressBarNotLoading()
                                                                tdsDialog.dismiss()
                                                                SentrySdk.logEvent(
                                                                    "On Create Payment Failed",
                                                                    "On Create Payment Failed"
                                                                )
                                                                listener.onError(exception)
                                                                SentrySdk.logError(exception)
                                                            }
                                                            // A cancelled 3DS only restores the controls. The
                                                            // 3DS dialog is not dismissed here and the listener
                                                            // is not called.
                                                            override fun onCancel() {
                                                                SentrySdk.logEvent(
                                                                    "3DS Authentication Canceled",
                                                                    "3DS Authentication Canceled"
                                                                )
                                                                updateProgressBarNotLoading()
                                                            }
                                                        },
                                                        requireContext().getString(R.string.pay_with_card)
                                                    )
                                            }
                                            else -> {}
                                        }
                                    }
                                    // This runs as soon as the payment-creation coroutine has been
                                    // launched, not when it ends. The flag therefore covers
                                    // tokenization but not payment creation or 3DS.
                                    isProcessingPaymentMethod = false
                                }

                                // On a tokenization failure the controls are restored, the
                                // listener gets the exception and the flag is cleared, so the user
                                // can retry.
                                override fun error(exception: QualenoException) {
                                    SentrySdk.logEvent("On Tokenization Failed", exception.message)
                                    SentrySdk.logError(exception)
                                    updateProgressBarNotLoading()
                                    listener.onError(exception)
                                    isProcessingPaymentMethod = false
                                }
                            }
                        )
                    }
                } else {
                    // Lets the form show its field errors; nothing is sent.
                    binding.paymentForm.validate()
                }
            }
        }

        // Every tap disables the button. When the guard passes, it is enabled again by the
        // completion listener in requestGooglePayment or by the launcher callback.
        binding.googlePayButton.setOnClickListener {
            SentrySdk.logEvent("Google payment Clicked", GetGson.toJson(googlepayConfig))
            binding.googlePayButton.disable()
            if (!isProcessingPaymentMethod && googlePayObject != null) {
                isProcessingPaymentMethod = true
                updateProgressBarLoading()
                requestGooglePayment(googlePayObject)
            }
        }

        // PayPal is shown only when its options are present. enablePaypal also shows the shared
        // pay-with label.
        paymentMethodOptions?.paypalOptions?.let {
            SentrySdk.logEvent("Paypal Initialized", GetGson.toJson(it))
            enablePaypal(paymentMethodOptions.paypalOptions)
        }

        // The fallback theme, type and corner radius are used when buttonOptions, or that one
        // field, is null. The allowed payment methods come from the same googlePayObject that is
        // used for the ready check and the payment request.
        if (googlepayConfig != null && googlePayObject != null) {
            SentrySdk.logEvent("GooglePay Initialized", GetGson.toJson(googlePayObject))
            binding.googlePayButton.initialize(
                ButtonOptions.newBuilder()
                    .setButtonTheme(googlepayConfig.buttonOptions?.buttonTheme ?: 2)
                    .setButtonType(googlepayConfig.buttonOptions?.buttonType ?: 1)
                    .setAllowedPaymentMethods(googlePayObject.toAllowedPaymentMethods().toString())
                    .setCornerRadius(googlepayConfig.buttonOptions?.cornerRadius ?: 10)
                    .build()
            )

            // Whether the button and the pay-with label are visible is decided later, when the
            // isReadyToPay task completes.
            setupIsGooglePayAvailable(googlePayObject)
        }

        // This handler has no isProcessingPaymentMethod guard. Its first step,
        // updateProgressBarLoading, disables the PayPal views. The listener is then told PAYPAL
        // was selected and asked to create the payment, and a CREATED result is sent to 3DS as in
        // the card flow.
        binding.paypalButton.setOnClickListener {
            SentrySdk.logEvent("Paypal Payment Clicked", GetGson.toJson(paymentMethodOptions?.paypalOptions))
            viewLifecycleOwner.lifecycleScope.launch {
                updateProgressBarLoading()
                finishNethoneProfiling()
                SentrySdk.logEvent("On Payment Method Selected", PaymentMethod.PAYPAL)
                listener.onPaymentMethodSelected(PaymentMethod.PAYPAL)
                SentrySdk.logEvent("On Create Payment", "On Create Payment")
                // A null result stops the coroutine here, before any status check.
                val result = listener.onCreatePayment(PaymentMethod.PAYPAL, attemptReference) ?: return@launch
                when (result.status()) {
                    "CREATED" -> {
                        // The same URL checks as the card flow, in the same order.
                        if (result.returnURL().isNullOrEmpty()) {
                            SentrySdk.logEvent("On Create Payment Failed", GetGson.toJson(result))
                            listener.onError(
                                InputException("returnURL cannot be null or empty")
                            )
                            updateProgressBarNotLoading()
                            return@launch
                        }

                        if (result.redirectURL().isNullOrEmpty()) {
                            SentrySdk.logEvent("On Create Payment Failed", GetGson.toJson(result))
                            val exception = InputException("redirectURL cannot be null or empty")
                            listener.onError(exception)
                            SentrySdk.logError(exception)
                            updateProgressBarNotLoading()
                            return@launch
                        }

                        SentrySdk.logEvent("3DS Launched", GetGson.toJson(result))
                        tdsDialog.handleThreeds(
                            requireActivity(),
                            result.returnURL() ?: "",
                            result.redirectURL() ?: "",
                            object : Qualeno.OnThreedsFinishedListener {
                                override fun complete(
                                    id: String?,
                                    transactionType: TransactionType,
                                    status: ResultCode
                                ) {
                                    SentrySdk.logEvent(
                                        "3DS Authentication Completed",
                                        mapOf(
                                            "PaymentId" to id,
                                            "TransactionType" to transactionType,
                                            "Status" to status.status
                                        )
                                    )
                                    // When 3DS ends with a result, the controls are restored, the
                                    // 3DS dialog is closed and the id and status go to the
                                    // listener.
                                    updateProgressBarNotLoading()
                                    tdsDialog.dismiss()
                                    listener.onPaymentCompleted(id, status)
                                }

                                override fun error(exception: QualenoException) {
                                    SentrySdk.logEvent("3DS Authentication Failed", exception.message)
                                    SentrySdk.logError(exception)
                                    updateProgressBarNotLoading()
                                    tdsDialog.dismiss()
                                    listener.onError(exception)
                                }

                                // As in the card flow, a cancel only restores the controls and
                                // leaves the 3DS dialog and the listener untouched.
                                override fun onCancel() {
                                    SentrySdk.logEvent("3DS Authentication Canceled", "3DS Authentication Canceled")
                                    updateProgressBarNotLoading()
                                }
                            },
                            requireContext().getString(R.string.pay_with_paypal)
                        )
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * The home item behaves like the toolbar navigation icon.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            showConfirmationDialog()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * The key listener is installed on every resume. It reacts only to ACTION_UP, so one back
     * press opens one confirmation dialog rather than one for the down event and one for the up
     * event. Returning false leaves the event unconsumed.
     */
    override fun onResume() {
        super.onResume()
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                showConfirmationDialog()
            }
            false
        }
    }

    /**
     * cancelNethoneProfiling is called here whether or not finishNethoneProfiling ran earlier.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelNethoneProfiling()
    }

    /**
     * Profiling runs only when a profiling merchant id is configured, and the profiling listener
     * is set before profiling begins. Any Exception is logged to Sentry and Logcat and not
     * rethrown, so a profiler failure does not stop the sheet from opening.
     */
    @SuppressWarnings("TooGenericExceptionCaught")
    private fun beginNethoneProfiling() {
        try {
            val merchantId = InitPreferences.profilingMerchantId
            if (merchantId != null) {
                NethoneSdk.setProfilingListener()
                NethoneSdk.beginNethoneProfiling()
            }
        } catch (err: Exception) {
            SentrySdk.logError(err)
            Log.e(TAG, "Profiler.begin failed: $err")
        }
    }

    /**
     * Mirrors beginNethoneProfiling in reverse: it cancels profiling first and then removes the
     * listener, under the same merchant-id condition and with the same catch.
     */
    @SuppressWarnings("TooGenericExceptionCaught")
    private fun cancelNethoneProfiling() {
        try {
            val merchantId = InitPreferences.profilingMerchantId
            if (merchantId != null) {
                NethoneSdk.cancelNethoneProfiling()
                NethoneSdk.unsetProfilingListener()
            }
        } catch (err: Exception) {
            SentrySdk.logError(err)
            Log.e(TAG, "Profiler.cancel failed: $err h")
        }
    }

    /**
     * Called when a payment method is handed to the listener: a tokenized card, a Google Pay token
     * or PayPal being chosen. It leaves the profiling listener installed for
     * cancelNethoneProfiling to remove.
     */
    @SuppressWarnings("TooGenericExceptionCaught")
    fun finishNethoneProfiling() {
        try {
            val merchantId = InitPreferences.profilingMerchantId
            if (merchantId != null) {
                NethoneSdk.finishNethoneProfiling()
            }
        } catch (err: Exception) {
            SentrySdk.logError(err)
            Log.e(TAG, "Profiler.finish failed: $err")
        }
    }

    /**
     * Passes the arguments straight to QualenoCheckoutSdk.tokenizeCard, with tenantId moved after
     * the registration. The outcome comes back through the callback's success or error.
     */
    fun onPayClicked(
        cardRegistration: CardRegistration,
        request: CardRequest,
        tenantId: TenantId,
        lifecycleOwner: LifecycleOwner,
        listener: Qualeno.TokenizeCardResultCallback
    ) {
        QualenoCheckoutSdk.tokenizeCard(
            request,
            cardRegistration,
            tenantId,
            lifecycleOwner,
            listener
        )
    }

    /**
     * Shows the spinner and disables every payment control, including both PayPal views.
     */
    fun updateProgressBarLoading() {
        binding.progressBar.show()
        binding.btnPay.disable()
        binding.paymentForm.disabled()
        binding.googlePayButton.disable()
        binding.paypalFrame.disable()
        binding.paypalButton.disable()
    }

    /**
     * Hides the spinner and re-enables the card button, the form and the Google Pay button.
     */
    fun updateProgressBarNotLoading() {
        binding.progressBar.hide()
        binding.btnPay.enable()
        binding.paymentForm.enable()
        binding.googlePayButton.enable()
    }

    /**
     * Called with the isReadyToPay outcome. The button and the pay-with label are shown together
     * or hidden together.
     */
    private fun configureGooglePayButton(isEnabled: Boolean) {
        if (isEnabled) {
            binding.googlePayButton.show()
            binding.layoutPayWithLabel.show()
        } else {
            binding.googlePayButton.hide()
            binding.layoutPayWithLabel.hide()
        }
    }

    /**
     * Same pattern for PayPal: a null options value hides both the frame and the shared label.
     */
    private fun enablePaypal(paypalOptions: PaypalOptions?) {
        if (paypalOptions != null) {
            binding.paypalFrame.show()
            binding.layoutPayWithLabel.show()
        } else {
            binding.paypalFrame.hide()
            binding.layoutPayWithLabel.hide()
        }
    }

    fun hideSoftKeyBoard() {
        // The safe cast means a missing service is treated as no keyboard.
        val inputMethodManager = requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
        // The keyboard is hidden only when an input method is attached and accepting text. The
        // window token comes from the activity's focused view and is null when nothing has focus.
        if (inputMethodManager != null && inputMethodManager.isAcceptingText) {
            inputMethodManager.hideSoftInputFromWindow(
                requireActivity().currentFocus?.windowToken,
                0
            )
        }
    }

    /**
     * Reads qualeno_* attributes from the theme, each with a fallback. Colours fall back to black
     * or white through MaterialColors.getColor, and texts fall back to string resources when the
     * attribute yields no string.
     */
    private fun styleSheet() {
        val progressBarColor =
            MaterialColors.getColor(
                requireActivity(),
                R.attr.qualeno_progressBarColor,
                Color.BLACK
            )

        // The same colour is used for all three tint lists, so the spinner looks the same in
        // determinate, secondary and indeterminate modes.
        binding.progressBar.progressTintList = ColorStateList.valueOf(progressBarColor)
        binding.progressBar.secondaryProgressTintList = ColorStateList.valueOf(progressBarColor)
        binding.progressBar.indeterminateTintList = ColorStateList.valueOf(progressBarColor)

        val buttonCheckoutTextAttr = TypedValue()
        val orPayWithTextAttr = TypedValue()
        val sheetAppBarTextAttr = TypedValue()

        // resolveAttribute fills the TypedValue. When the attribute is missing or not a string,
        // string stays null and the fallback below is used.
        requireActivity()
            .theme
            .resolveAttribute(R.attr.qualeno_buttonCheckoutText, buttonCheckoutTextAttr, true)

        requireActivity()
            .theme
            .resolveAttribute(R.attr.qualeno_orPayWithText, orPayWithTextAttr, true)

        requireActivity()
            .theme
            .resolveAttribute(R.attr.qualeno_sheetAppBarText, sheetAppBarTextAttr, true)

        val buttonCheckoutTextColor =
            MaterialColors.getColor(requireContext(), R.attr.qualeno_buttonTextColor, Color.WHITE)

        val buttonCheckoutBackgroundColor =
            MaterialColors.getColor(
                requireContext(),
                R.attr.qualeno_buttonBackgroundColor,
                Color.BLACK
            )

        val sheetAppBarBackgroundColor =
            MaterialColors.getColor(
                requireActivity(),
                R.attr.qualeno_sheetAppBarColor,
                Color.BLACK
            )

        val sheetAppBarTextColor =
            MaterialColors.getColor(
                requireActivity(),
                R.attr.qualeno_sheetAppBarTextColor,
                Color.WHITE
            )

        val sheetStatusBarTextColor =
            MaterialColors.getColor(
                requireActivity(),
                R.attr.qualeno_sheetStatusBarColor,
                Color.BLACK
            )

        // isNullOrEmpty().let picks the text. For example, a theme with no
        // qualeno_buttonCheckoutText leaves string null, the check gives true, and
        // default_checkout_text is used.
        binding.btnPay.text = buttonCheckoutTextAttr.string.isNullOrEmpty().let {
            if (!it) {
                buttonCheckoutTextAttr.string
            } else {
                getString(R.string.default_checkout_text)
            }
        }

        // Same choice for the or-pay-with label, with or_pay_with as the fallback.
        binding.orPayWith.text = orPayWithTextAttr.string.isNullOrEmpty().let {
            if (!it) {
                orPayWithTextAttr.string
            } else {
                getString(R.string.or_pay_with)
            }
        }

        binding.btnPay.backgroundTintList = ColorStateList.valueOf(buttonCheckoutBackgroundColor)

        // Checkout Button Colors
        binding.btnPay.setTextColor(ColorStateList.valueOf(buttonCheckoutTextColor))

        // Status Bar
        requireActivity().window.statusBarColor = sheetStatusBarTextColor
        requireActivity().window.navigationBarColor = sheetAppBarTextColor

        // Label icon color
        binding.toolbar.navigationIcon?.colorFilter = BlendModeColorFilterCompat
            .createBlendModeColorFilterCompat(sheetAppBarTextColor, BlendModeCompat.SRC_ATOP)

        // Label background color
        binding.toolbar.setBackgroundColor(sheetAppBarBackgroundColor)

        // toolbar text color
        binding.toolbar.setTitleTextColor(sheetAppBarTextColor)

        // Label text
        binding.toolbar.title = sheetAppBarTextAttr.string.isNullOrEmpty().let {
            // A themed sheet title wins; otherwise the payment_sheet string is used.
            if (!it) {
                sheetAppBarTextAttr.string
            } else {
                getString(R.string.payment_sheet)
            }
        }
    }

    /**
     * Replaces the form's scheme list with the configured list.
     */
    private fun updateCardBrands(cardSchemes: List<Card>) {
        binding.paymentForm.supportedCardSchemes = cardSchemes
    }

    /**
     * Assigned in onViewCreated. setupIsGooglePayAvailable and requestGooglePayment must not run
     * before that assignment.
     */
    private lateinit var googlePayClient: PaymentsClient
    /**
     * isSuccessful only says the task completed without an exception. The Boolean result of
     * isReadyToPay is not read, so any task that completes without an exception shows the button.
     */
    private fun setupIsGooglePayAvailable(googlePayObject: GooglepayObject) {
        val isReadyToPayRequest = IsReadyToPayRequest.fromJson(
            googlePayObject.isReadyToPayRequestJson().toString()
        )
        googlePayClient.isReadyToPay(isReadyToPayRequest).addOnCompleteListener {
            configureGooglePayButton(it.isSuccessful)
        }
    }

    /**
     * Builds the request from googlePayObject's JSON and opens Google Pay. The completion listener
     * first clears the loading state and the flag. A success with a non-null result goes to
     * handleApprovedGooglePay. A ResolvableApiException puts the sheet back into the loading state
     * and launches its resolution, whose result arrives in the launcher callback; other failures
     * only leave the controls re-enabled.
     */
    private fun requestGooglePayment(googlePayObject: GooglepayObject) {
        val paymentDataRequest = PaymentDataRequest.fromJson(

            googlePayObject.getPaymentDataRequestJson().toString()
        )
        googlePayClient.loadPaymentData(paymentDataRequest).addOnCompleteListener {
            updateProgressBarNotLoading()
            isProcessingPaymentMethod = false
            binding.googlePayButton.enable()
            if (it.isSuccessful) {
                it.result?.let { paymentData ->
                    handleApprovedGooglePay(paymentData)
                }
            } else {
                val exception = it.exception
                if (exception is ResolvableApiException) {
                    SentrySdk.logError(exception)
                    updateProgressBarLoading()
                    launcher?.launch(
                        IntentSenderRequest.Builder(exception.resolution).build()
                    )
                }
            }
        }
    }

    /**
     * Only RESULT_OK with data that carries PaymentData goes on. Other result codes get only the
     * reset already done in the launcher callback.
     */
    private fun handleResultPaymentResult(activityResult: ActivityResult) {
        val resultCode = activityResult.resultCode
        val data = activityResult.data
        when (resultCode) {
            Activity.RESULT_OK ->
                data?.let { intent ->
                    PaymentData.getFromIntent(intent)?.let(::handleApprovedGooglePay)
                }
        }
    }

    /**
     * Reads paymentMethodData.tokenizationData.token from the PaymentData JSON; JSONObject throws
     * JSONException if any of those keys is missing. The token is passed as GOOGLE_PAY to
     * onTokenizationCompleted, and no payment is created from here.
     */
    private fun handleApprovedGooglePay(paymentData: PaymentData) {
        val obj = JSONObject(paymentData.toJson())

        val token = obj.getJSONObject("paymentMethodData")
            .getJSONObject("tokenizationData")
            .get("token")
            .toString()

        finishNethoneProfiling()
        listener.onTokenizationCompleted(
            PaymentMethod.GOOGLE_PAY(token),
            attemptReference
        )
    }

    /**
     * The negative button closes only the confirmation. The positive button closes the
     * confirmation and the sheet dialog, then calls the listener's onCancel.
     */
    private fun showConfirmationDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(getString(R.string.confirmation_dialog_message))
            .setNegativeButton(getString(R.string.no)) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .setPositiveButton(getString(R.string.close)) { dialogInterface, _ ->
                SentrySdk.logEvent("Payment Cancelled", "Payment Cancelled")
                dialogInterface.dismiss()
                dialog?.dismiss()
                listener.onCancel()
            }
            .show()
    }
}
