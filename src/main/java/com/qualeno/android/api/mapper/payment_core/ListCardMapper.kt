package com.qualeno.android.api.mapper.payment_core

import com.qualeno.android.core.model.response.ListUserCardsResponseItem
import com.qualeno.android.core.model.result.ListUserCardsItem

/**
 * Maps the REST response model [ListUserCardsResponseItem] to the SDK's result model [ListUserCardsItem].
 */
internal fun ListUserCardsResponseItem.toListUserCardsItem() =
    ListUserCardsItem(
        active = active,
        alias = alias,
        bankCode = bankCode,
        cardProvider = cardProvider,
        cardType = cardType,
        country = country,
        creationDate = creationDate,
        currency = currency,
        expirationDate = expirationDate,
        fingerprint = fingerprint,
        id = id,
        product = product,
        tag = tag,
        userId = userId,
        validity = validity
    )
