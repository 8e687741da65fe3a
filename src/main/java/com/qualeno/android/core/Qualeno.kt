/*
 * Declares the callback interfaces that callers implement to receive results from card, pay-in,
 * pre-authorization, threeds and payment sheet operations. The class itself holds no state and no
 * methods. Eight of the eleven interfaces extend BaseCallback with a result type. The other three
 * declare their own success, completion, cancel and error methods.
 */
package com.qualeno.android.core

import com.qualeno.android.core.card.Card
import com.qualeno.android.core.exception.QualenoException
import com.qualeno.android.core.model.BaseCallback
import com.qualeno.android.core.model.CardRegistration
import com.qualeno.android.core.model.objectclass.Payment
import com.qualeno.android.core.model.paymentmethods.PaymentMethod
import com.qualeno.android.core.model.result.CardResult
import com.qualeno.android.core.model.result.ListUserCardsResult
import com.qualeno.android.core.model.result.PayInResult
import com.qualeno.android.core.model.result.PreAuthorizedPayInResult
import com.qualeno.android.core.util.ResultCode
import com.qualeno.android.core.util.TransactionType

class Qualeno {

    interface TokenizeCardResultCallback : BaseCallback<CardResult>

    /**
     * Unlike TokenizeCardResultCallback, success also passes a profiling attempt reference, which
     * may be null.
     */
    interface CheckoutTokenizeCardResultCallback {
        fun success(result: CardResult, profilingAttemptReference: String?)
        fun error(exception: QualenoException)
    }

    interface PreAuthorizedPayInResultCallback : BaseCallback<PreAuthorizedPayInResult>

    interface CreateCardResultCallback : BaseCallback<CardResult>

    /**
     * Delivers a PayInResult, not a PreAuthorizedPayInResult, as the pay-in and view callbacks
     * also do.
     */
    interface CreatePreAuthorizationResultCallback : BaseCallback<PayInResult>

    interface ListUserCardsResultCallback : BaseCallback<ListUserCardsResult>

    interface PayInResultCallback : BaseCallback<PayInResult>

    interface ViewPayInResultCallback : BaseCallback<PayInResult>

    interface ViewPreAuthorizationResultCallback : BaseCallback<PayInResult>

    /**
     * Receives a threeds outcome through one of three calls: complete, with an id that may be
     * null, the transaction type and a result code; onCancel; or error.
     */
    interface OnThreedsFinishedListener {
        fun complete(id: String?, transactionType: TransactionType, status: ResultCode)

        fun onCancel()

        fun error(exception: QualenoException)
    }

    /**
     * Drives a payment sheet. Its suspend methods let the caller supply a Payment or a
     * CardRegistration from a coroutine. The other methods report selection, tokenization,
     * completion, cancellation and errors.
     */
    interface PaymentSheetResultListener {
        fun onPaymentMethodSelected(paymentMethod: PaymentMethod)
        /**
         * Suspends, so it must be called from a coroutine. It returns the created Payment, or null
         * to stop the flow.
         */
        suspend fun onCreatePayment(paymentMethod: PaymentMethod?, profilerAttemptReference: String?): Payment?
        /**
         * card may be null. A null or invalid CardRegistration is reported through onError.
         */
        suspend fun onCreateCardRegistration(card: Card?): CardRegistration?
        fun onTokenizationCompleted(paymentMethod: PaymentMethod?, profilerAttemptReference: String?)
        fun onPaymentCompleted(id: String?, resultCode: ResultCode)
        fun onCancel()
        fun onError(exception: QualenoException?)
    }
}
