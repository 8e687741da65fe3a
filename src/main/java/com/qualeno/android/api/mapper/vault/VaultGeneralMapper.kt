package com.qualeno.android.api.mapper.vault

import com.qualeno.android.core.model.objectclass.CardType
import com.qualeno.android.core.model.objectclass.Currency
import com.qualeno.android.core.model.response.CardRegistrationResponse
import com.qualeno.android.core.model.result.CardResult

/**
 * Maps the REST response model [CardRegistrationResponse] to the SDK's result model [CardResult].
 */
internal fun CardRegistrationResponse.toCardResult(): CardResult =
    CardResult(
        id = id,
        tag = tag,
        creationDate = creationDate,
        userId = userId,
        accessKey = accessKey,
        preregistrationData = preRegistrationData,
        registrationData = registrationData,
        cardId = cardId,
        cardType = CardType.get(cardType),
        cardRegistrationUrl = cardRegistrationURL,
        resultCode = resultCode,
        resultMessage = resultMessage,
        currency = Currency.get(currency),
        status = status
    )
