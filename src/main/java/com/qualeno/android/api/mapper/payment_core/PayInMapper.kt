/*
 * Converts pay-in data between the app-side request and result models and the REST request and
 * response models, both for direct pay-ins and for pay-ins made against a pre-authorization.
 * Outgoing requests become REST request objects, and incoming REST responses become result
 * objects, each copied field by field. The nested billing, shipping, browser, security and funds
 * objects are always constructed, even when the source has none, so a missing block becomes an
 * object with null fields rather than a null reference. The functions are pure extension functions
 * with no shared state, so they can be called in any order.
 */
package com.qualeno.android.api.mapper.payment_core

import com.qualeno.android.core.model.objectclass.Currency
import com.qualeno.android.core.model.request.Address
import com.qualeno.android.core.model.request.BillingShipping
import com.qualeno.android.core.model.request.BrowserInfo
import com.qualeno.android.core.model.request.CreatePayInRestRequest
import com.qualeno.android.core.model.request.CreatePreAuthPayInRestRequest
import com.qualeno.android.core.model.request.PayInRequest
import com.qualeno.android.core.model.request.PreAuthorizationPayInRequest
import com.qualeno.android.core.model.response.CreateDirectPayInRestResponse
import com.qualeno.android.core.model.response.CreatePreAuthorizationPayInRestResponse
import com.qualeno.android.core.model.result.FeesCreditedDebitedFunds
import com.qualeno.android.core.model.result.PayInResult
import com.qualeno.android.core.model.result.PreAuthorizedPayInResult
import com.qualeno.android.core.model.request.FeesCreditedDebitedFunds as FeesCreditedDebitedFundsRequest
import com.qualeno.android.core.model.result.Address as ResultAddress
import com.qualeno.android.core.model.result.BillingShipping as ResultBillingShipping
import com.qualeno.android.core.model.result.BrowserInfo as ResultBrowserInfo
import com.qualeno.android.core.model.result.SecurityInfo as ResultSecurityInfo

/**
 * Builds a PayInResult from a direct pay-in response. Billing, shipping, browserInfo,
 * securityInfo, debitedFunds and fees are read through safe calls, so a response without billing
 * still yields a ResultBillingShipping whose address lines, city, country, postal code, region and
 * names are all null. Callers therefore cannot use a null check to detect an absent block; they
 * must inspect the inner fields instead.
 */
internal fun CreateDirectPayInRestResponse.toPayInResult(): PayInResult {
    // creditedFunds is read without a safe call, so the language requires it to be non-null on the
    // response type. Its raw currency, like those of debitedFunds and fees, is turned back into a
    // typed value with Currency.get. For debitedFunds and fees that argument may be null when the
    // block is missing.
    return PayInResult(
        applied3DSVersion = applied3DSVersion,
        authorId = authorId,
        billing = ResultBillingShipping(
            address = ResultAddress(
                addressLine1 = billing?.address?.addressLine1,
                addressLine2 = billing?.address?.addressLine2,
                city = billing?.address?.city,
                country = billing?.address?.country,
                postalCode = billing?.address?.postalCode,
                region = billing?.address?.region
            ),
            firstName = billing?.firstName,
            lastName = billing?.lastName
        ),
        browserInfo = ResultBrowserInfo(
            acceptHeader = browserInfo?.acceptHeader,
            colorDepth = browserInfo?.colorDepth,
            javaEnabled = browserInfo?.javaEnabled,
            javascriptEnabled = browserInfo?.javascriptEnabled,
            language = browserInfo?.language,
            screenHeight = browserInfo?.screenHeight,
            screenWidth = browserInfo?.screenWidth,
            timeZoneOffset = browserInfo?.timeZoneOffset,
            userAgent = browserInfo?.userAgent
        ),
        cardId = cardId,
        creationDate = creationDate,
        creditedFunds = FeesCreditedDebitedFunds(
            amount = creditedFunds.amount,
            currency = Currency.get(creditedFunds.currency)
        ),
        creditedUserId = creditedUserId,
        creditedWalletId = creditedWalletId,
        culture = culture,
        debitedFunds = FeesCreditedDebitedFunds(
            amount = debitedFunds?.amount,
            currency = Currency.get(debitedFunds?.currency)
        ),
        debitedWalletId = debitedWalletId,
        executionDate = executionDate,
        executionType = executionType,
        fees = FeesCreditedDebitedFunds(
            amount = fees?.amount,
            currency = Currency.get(fees?.currency)
        ),
        id = id,
        ipAddress = ipAddress,
        nature = nature,
        paymentType = paymentType,
        recurringPayInRegistrationId = recurringPayInRegistrationId,
        requested3DSVersion = requested3DSVersion,
        resultCode = resultCode,
        resultMessage = resultMessage,
        secureMode = secureMode,
        secureModeNeeded = secureModeNeeded,
        secureModeRedirectURL = secureModeRedirectURL,
        secureModeReturnURL = secureModeReturnURL,
        securityInfo = ResultSecurityInfo(
            aVSResult = securityInfo?.aVSResult
        ),
        shipping = ResultBillingShipping(
            address = ResultAddress(
                addressLine1 = shipping?.address?.addressLine1,
                addressLine2 = shipping?.address?.addressLine2,
                city = shipping?.address?.city,
                country = shipping?.address?.country,
                postalCode = shipping?.address?.postalCode,
                region = shipping?.address?.region
            ),
            firstName = shipping?.firstName,
            lastName = shipping?.lastName
        ),
        statementDescriptor = statementDescriptor,
        status = status,
        tag = tag,
        type = type
    )
}

/**
 * Builds the REST body for creating a direct pay-in. For example, a request with shipping = null
 * is sent with shipping = BillingShipping(Address(null, null, null, null, null, null), null,
 * null), because the nested objects are always created. Currencies are unwrapped from the typed
 * value through its currency property. A null debitedFunds therefore gives a funds object whose
 * amount and currency are both null. The request's profilerAttemptReference is sent under the name
 * profilingAttemptReference.
 */
internal fun PayInRequest.toCreateDirectPayInRestRequest(): CreatePayInRestRequest {
    return CreatePayInRestRequest(
        authorId = authorId,
        billing = BillingShipping(
            address = Address(
                addressLine1 = billing?.address?.addressLine1,
                addressLine2 = billing?.address?.addressLine2,
                city = billing?.address?.city,
                country = billing?.address?.country,
                postalCode = billing?.address?.postalCode,
                region = billing?.address?.region
            ),
            firstName = billing?.firstName,
            lastName = billing?.lastName
        ),
        browserInfo = BrowserInfo(
            acceptHeader = browserInfo?.acceptHeader,
            colorDepth = browserInfo?.colorDepth,
            javaEnabled = browserInfo?.javaEnabled,
            javascriptEnabled = browserInfo?.javascriptEnabled,
            language = browserInfo?.language,
            screenHeight = browserInfo?.screenHeight,
            screenWidth = browserInfo?.screenWidth,
            timeZoneOffset = browserInfo?.timeZoneOffset,
            userAgent = browserInfo?.userAgent
        ),
        cardId = cardId,
        creditedUserId = creditedUserId,
        creditedWalletId = creditedWalletId,
        debitedFunds = FeesCreditedDebitedFundsRequest(
            amount = debitedFunds?.amount,
            currency = debitedFunds?.currency?.currency
        ),
        fees = FeesCreditedDebitedFundsRequest(
            amount = fees?.amount,
            currency = fees?.currency?.currency
        ),
        ipAddress = ipAddress,
        secureModeReturnURL = secureModeReturnURL,
        shipping = BillingShipping(
            address = Address(
                addressLine1 = shipping?.address?.addressLine1,
                addressLine2 = shipping?.address?.addressLine2,
                city = shipping?.address?.city,
                country = shipping?.address?.country,
                postalCode = shipping?.address?.postalCode,
                region = shipping?.address?.region
            ),
            firstName = shipping?.firstName,
            lastName = shipping?.lastName
        ),
        statementDescriptor = statementDescriptor,
        tag = tag,
        profilingAttemptReference = profilerAttemptReference,
        culture = culture
    )
}

/**
 * Builds the result of a pay-in made against a pre-authorization. Unlike the direct response,
 * debitedFunds and fees are read here without safe calls, so all three funds blocks are non-null
 * on this response type. Each raw currency is passed back through Currency.get. The response's
 * preauthorizationId is copied into the result's preAuthorizationId, and the two names differ only
 * in letter case. No billing, shipping, browser or security data is mapped for this kind of
 * pay-in.
 */
internal fun CreatePreAuthorizationPayInRestResponse.toPreAuthorizedPayInResult(): PreAuthorizedPayInResult =
    PreAuthorizedPayInResult(
        authorId = authorId,
        creationDate = creationDate,
        creditedFunds = FeesCreditedDebitedFunds(
            amount = creditedFunds.amount,
            currency = Currency.get(creditedFunds.currency)
        ),
        creditedUserId = creditedUserId,
        creditedWalletId = creditedWalletId,
        debitedFunds = FeesCreditedDebitedFunds(
            amount = debitedFunds.amount,
            currency = Currency.get(debitedFunds.currency)
        ),
        debitedWalletId = debitedWalletId,
        executionDate = executionDate,
        executionType = executionType,
        fees = FeesCreditedDebitedFunds(
            amount = fees.amount,
            currency = Currency.get(fees.currency)
        ),
        id = id,
        nature = nature,
        paymentType = paymentType,
        preAuthorizationId = preauthorizationId,
        resultCode = resultCode,
        resultMessage = resultMessage,
        status = status,
        tag = tag,
        type = type
    )

/**
 * Builds the REST body for a pay-in against an existing pre-authorization. It carries only author,
 * credited user and wallet, debited wallet, funds, fees, pre-authorization id and tag. The
 * currency values are copied as they are, without the currency-property unwrapping used by the
 * direct pay-in request. A null debitedFunds or fees still produces a funds object, with its
 * amount and currency left null. The request's preAuthorizationId is sent under the spelling
 * preauthorizationId.
 */
internal fun PreAuthorizationPayInRequest.toCreatePreAuthPayInRestRequest(): CreatePreAuthPayInRestRequest =
    CreatePreAuthPayInRestRequest(
        authorId = authorId,
        creditedUserId = creditedUserId,
        creditedWalletId = creditedWalletId,
        debitedFunds = FeesCreditedDebitedFundsRequest(
            amount = debitedFunds?.amount,
            currency = debitedFunds?.currency
        ),
        debitedWalletId = debitedWalletId,
        fees = FeesCreditedDebitedFundsRequest(
            amount = fees?.amount,
            currency = fees?.currency
        ),
        preauthorizationId = preAuthorizationId,
        tag = tag
    )
