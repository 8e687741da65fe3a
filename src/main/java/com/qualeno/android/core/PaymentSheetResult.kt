/*
 * The closed set of payment sheet outcomes: tokenization completed with a payment method that may
 * be null, an error whose exception may be null, or a cancellation.
 */
package com.qualeno.android.core

import com.qualeno.android.core.exception.QualenoException
import com.qualeno.android.core.model.paymentmethods.PaymentMethod

sealed class PaymentSheetResult {
    class onTokenizationCompleted(val paymentMethod: PaymentMethod?) : PaymentSheetResult()
    class onError(val exception: QualenoException?) : PaymentSheetResult()
    class onCancelled() : PaymentSheetResult()
}
