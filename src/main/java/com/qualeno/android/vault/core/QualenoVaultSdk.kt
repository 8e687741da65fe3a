/*
 * Checks a card tokenization request on the client before handing it to a VaultTransactionManager.
 * The public tokenizeCard fills in the lazily built manager and forwards to the internal overload.
 * That overload runs four checks in a fixed order: card request, expiry date, CVV length, then
 * card registration. The first failing check reports an exception to the listener, logs it through
 * SentrySdk and returns, so the manager only sees requests that passed all four.
 */
package com.qualeno.android.vault.core

import androidx.lifecycle.LifecycleOwner

import com.qualeno.android.core.ErrorMessage
import com.qualeno.android.core.Qualeno
import com.qualeno.android.core.exception.CardException
import com.qualeno.android.core.exception.QualenoException
import com.qualeno.android.core.integrations.SentrySdk
import com.qualeno.android.core.model.CardRegistration
import com.qualeno.android.core.model.objectclass.TenantId
import com.qualeno.android.core.model.request.Card
import com.qualeno.android.core.util.CardUtils
import com.qualeno.android.core.util.isValid
import com.qualeno.android.core.util.isValidCardRequest
import com.qualeno.android.core.util.validateExpiringDate
import com.qualeno.android.vault.di.start

object QualenoVaultSdk {

    /**
     * Built on the first tokenizeCard call; start() runs before the component is read, and neither
     * runs again afterwards.
     */
    private val transactionManager by lazy {
        start()
        vaultSdkComponent().transactionManagerFactory.create()
    }

    fun tokenizeCard(
        cardRequest: Card,
        cardRegistration: CardRegistration,
        tenantId: TenantId = TenantId.EU,
        lifecycleOwner: LifecycleOwner,
        listener: Qualeno.TokenizeCardResultCallback,
    ) {
        tokenizeCard(
            cardRequest,
            tenantId,
            lifecycleOwner,
            listener,
            transactionManager,
            cardRegistration,
        )
    }

    /**
     * Takes the manager as an argument instead of reading the lazy property, so calling it
     * directly never triggers start().
     */
    internal fun tokenizeCard(
        cardRequest: Card,
        tenantId: TenantId,
        lifecycleOwner: LifecycleOwner,
        listener: Qualeno.TokenizeCardResultCallback,
        transactionManager: VaultTransactionManager,
        cardRegistration: CardRegistration,
    ) {
        // Validate incoming card request
        if (!cardRequest.isValidCardRequest()) {
            CardException(ErrorMessage.INVALID_CARD_REQUEST).also {
                listener.error(it)
                SentrySdk.logError(it)
            }
            return
        }
        // Check if expiration date is valid
        if (!validateExpiringDate(cardRequest.expirationDate)) {
            QualenoException(ErrorMessage.INVALID_CARD_EXP_REQUEST).also {
                listener.error(it)
                SentrySdk.logError(it)
            }
            return
        }
        // Check if Cvv matches what is expected
        if (cardRequest.cvv.length > CardUtils.getCard(cardRequest.number).maxCvvLength) {
            QualenoException(ErrorMessage.INVALID_CARD_CVV).also {
                listener.error(it)
                SentrySdk.logError(it)
            }
            return
        }

        // validate the CardRegistration model object
        if (cardRegistration.isValid().not()) {
            QualenoException(ErrorMessage.NO_CREATE_CARD_DATA).also {
                listener.error(it)
                SentrySdk.logError(it)
            }
            return
        }

        transactionManager.tokenizeCard(cardRegistration, cardRequest, tenantId, lifecycleOwner, listener)
    }
}
