/*
 * Runs card tokenization as two sequential data-source calls inside a coroutine tied to the
 * caller's lifecycle. The first call's payload feeds the second, and only the second call's data
 * reaches listener.success. An error from either call goes to listener.error and skips the rest.
 */
package com.qualeno.android.vault.core

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.qualeno.android.api.source.vault.VaultDataSource
import com.qualeno.android.core.Qualeno
import com.qualeno.android.core.model.CardRegistration
import com.qualeno.android.core.model.QualenoResult
import com.qualeno.android.core.model.objectclass.TenantId
import com.qualeno.android.core.model.request.Card

import kotlinx.coroutines.launch

internal class VaultTransactionManager(private val source: VaultDataSource) {

    fun tokenizeCard(
        cardData: CardRegistration,
        cardRequest: Card,
        tenantId: TenantId,
        lifecycleOwner: LifecycleOwner,
        listener: Qualeno.TokenizeCardResultCallback,
    ) {
        // lifecycleScope cancels this coroutine when the owner is destroyed, so the listener may
        // then receive no callback at all.
        lifecycleOwner.lifecycleScope.launch {
            when (val tokenizeResponse = source.onTokenizeCard(cardData, cardRequest)) {
                is QualenoResult.Success -> {
                    // A null payload is passed on as an empty string instead of ending the flow.
                    val data = tokenizeResponse.data ?: ""
                    val tokenizedCard =
                        source.onUpdateTokenizeCard(cardData, cardRequest, tenantId, data)
                    when (tokenizedCard) {
                        is QualenoResult.Success -> {
                            listener.success(tokenizedCard.data)
                        }

                        is QualenoResult.Error -> {
                            listener.error(tokenizedCard.exception)
                        }
                    }
                }

                is QualenoResult.Error -> listener.error(tokenizeResponse.exception)
            }
        }
    }
}
