package com.qualeno.android.api.mapper.payment_core

import com.qualeno.android.core.model.request.CreateCardRegRestRequest
import com.qualeno.android.core.model.request.CreateCardRequest

/**
 * Maps [CreateCardRequest], the public-facing API object, to [CreateCardRegRestRequest],
 * the internal DTO used for the actual REST request.
 */
internal fun CreateCardRequest.toRestRequest(): CreateCardRegRestRequest =
    CreateCardRegRestRequest(
        tag = tag,
        userId = userId,
        cardType = cardType.type,
        currency = currency.currency
    )
