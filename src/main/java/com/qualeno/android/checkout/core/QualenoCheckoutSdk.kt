/*
 * Validates payment-sheet options, shows a payment sheet dialog, and forwards card tokenization to
 * the vault SDK. create checks any supplied card registration and Google Pay configuration, logs
 * and throws on invalid input, then builds the dialog fragment, logs an event with the options as
 * JSON and shows it. The object keeps the last created fragment so tearDown can dismiss it; before
 * any create call, tearDown does nothing.
 */
package com.qualeno.android.checkout.core

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.qualeno.android.checkout.ui.PaymentSheetDialogFragment
import com.qualeno.android.checkout.utils.GetGson
import com.qualeno.android.checkout.utils.isNotNull
import com.qualeno.android.core.ErrorMessage
import com.qualeno.android.core.Qualeno
import com.qualeno.android.core.integrations.SentrySdk
import com.qualeno.android.core.model.CardRegistration
import com.qualeno.android.core.model.PaymentMethodOptions
import com.qualeno.android.core.model.objectclass.TenantId
import com.qualeno.android.core.model.request.Card
import com.qualeno.android.core.util.isValid
import com.qualeno.android.vault.core.QualenoVaultSdk

object QualenoCheckoutSdk {

    /**
     * Holds only the newest sheet; a second create replaces this reference, so tearDown then
     * dismisses just that one.
     */
    private var paymentSheetFragment: PaymentSheetDialogFragment? = null

    fun tokenizeCard(
        request: Card,
        cardRegistration: CardRegistration,
        tenantId: TenantId,
        lifecycleOwner: LifecycleOwner,
        listener: Qualeno.TokenizeCardResultCallback
    ) {
        // Passes all arguments through unchanged; results reach the caller only through listener.
        QualenoVaultSdk.tokenizeCard(
            request,
            cardRegistration,
            tenantId,
            lifecycleOwner,
            listener
        )
    }

    fun create(
        mContext: FragmentActivity,
        paymentMethodOptions: PaymentMethodOptions,
        listener: Qualeno.PaymentSheetResultListener
    ) {
        if (paymentMethodOptions.cardOptions?.cardRegistration != null) {
            // The check runs only when a card registration is present; on failure the lambda logs
            // and throws its own IllegalArgumentException instead of returning a message to
            // require.
            require(paymentMethodOptions.cardOptions?.cardRegistration.isValid()) {
                val exception = IllegalArgumentException(
                    ErrorMessage.INVALID_CARD_REGISTRATION
                )
                SentrySdk.logError(exception)
                throw exception
            }
        }

        if (paymentMethodOptions.googlePayOptions.isNotNull()) {
            require(paymentMethodOptions.googlePayOptions?.googlePayObject.isValid()) {
                val exception = IllegalArgumentException(
                    ErrorMessage.INVALID_GOOGLEPAY_CONFIG_PARAM
                )
                SentrySdk.logError(exception)
                throw exception
            }
        }

        paymentSheetFragment = PaymentSheetDialogFragment.newInstance(
            paymentMethodOptions,
            listener
        )
        SentrySdk.logEvent(
            "Checkout PaymentSheet Created",
            GetGson.toJson(paymentMethodOptions)
        )
        // The fragment is added to the activity's support fragment manager under this tag.
        paymentSheetFragment?.show(mContext.supportFragmentManager, "PaymentSheetDialogFragment")
    }

    fun tearDown() {
        paymentSheetFragment?.dismiss()
    }
}
