package com.qualeno.android.checkout.utils

import android.content.Context
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.qualeno.android.checkout.view.PaymentFormView
import com.qualeno.android.core.model.request.Card as CardRequest

/**
 * Shows the scheme's logo at the end of the card number field; -1 (no scheme detected yet) and
 * a scheme without a logo show none.
 */
fun setCardIcon(input: TextInputEditText, context: Context, res: Int) {
    val icon = if (res > 0) ContextCompat.getDrawable(context, res) else null
    input.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null)
}

/**
 * The card typed into the form as a tokenization request; the expiry date goes as MMYY.
 */
fun PaymentFormView.toCardRequest(): CardRequest = CardRequest.Builder()
    .number(cardNumber)
    .expirationDate(cardMonth + cardYear)
    .cvv(cardCvv)
    .cardHolderName(cardName)
    .build()
