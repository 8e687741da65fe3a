/*
 * Turns callback-style SDK calls into calls on the suspend functions of PaymentCoreDataSource.
 * Each public method launches a coroutine in the given owner's lifecycleScope and, for the create
 * calls, maps the request to its REST form first. It then awaits the data source and hands the
 * QualenoResult to the matching listener as success or error. clientId and apiKey are passed on
 * unchanged. The only shared state is source, and nothing is kept between calls.
 */
package com.qualeno.payment_core.core

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.qualeno.android.api.mapper.payment_core.toRestRequest
import com.qualeno.android.api.mapper.payment_core.toCreateDirectPayInRestRequest
import com.qualeno.android.api.mapper.payment_core.toCreatePreAuthPayInRestRequest
import com.qualeno.android.api.source.payment_core.PaymentCoreDataSource
import com.qualeno.android.core.Qualeno
import com.qualeno.android.core.model.QualenoResult
import com.qualeno.android.core.model.request.CreateCardRequest
import com.qualeno.android.core.model.request.CreatePayInRestRequest
import com.qualeno.android.core.model.request.CreatePreAuthPayInRestRequest
import com.qualeno.android.core.model.request.ListUserCardsRequest
import com.qualeno.android.core.model.request.PayInRequest
import com.qualeno.android.core.model.request.PreAuthorizationPayInRequest
import com.qualeno.android.core.model.request.ViewPayInRequest
import com.qualeno.android.core.model.request.ViewPreAuthorizationRequest

import kotlinx.coroutines.launch

internal class PaymentCoreTransactionManager(
  private val source: PaymentCoreDataSource
) {
  fun createPayIn(
    clientId: String,
    apiKey: String,
    request: PayInRequest,
    lifecycleOwner: LifecycleOwner?,
    listener: Qualeno.PayInResultCallback
  ) {
    // If lifecycleOwner is null, the safe calls skip the launch entirely, so no request is sent
    // and listener is never called. lifecycleScope is cancelled when the lifecycle is destroyed,
    // so a response that arrives after that is never delivered either. The same holds for every
    // method below.
    lifecycleOwner?.lifecycleScope?.launch {
      val restRequest: CreatePayInRestRequest = request.toCreateDirectPayInRestRequest()
      // lifecycleScope runs on the main dispatcher, so listener is called on the main thread. Only
      // a QualenoResult reaches listener. An exception thrown while mapping the request above is
      // not routed to listener.error.
      when (val response = source.onCreatePayIn(clientId, apiKey, restRequest)) {
        is QualenoResult.Success -> listener.success(response.data)
        is QualenoResult.Error -> listener.error(response.exception)
      }
    }
  }

  fun viewPayIn(
    clientId: String,
    apiKey: String,
    request: ViewPayInRequest,
    lifecycleOwner: LifecycleOwner?,
    listener: Qualeno.ViewPayInResultCallback
  ) {
    lifecycleOwner?.lifecycleScope?.launch {
      // The view request goes to the data source as it is, with no REST mapping, unlike
      // createPayIn.
      when (val response = source.onViewPayIn(clientId, apiKey, request)) {
        is QualenoResult.Success -> listener.success(response.data)
        is QualenoResult.Error -> listener.error(response.exception)
      }
    }
  }

  fun listUserCards(
    clientId: String,
    apiKey: String,
    request: ListUserCardsRequest,
    lifecycleOwner: LifecycleOwner?,
    listener: Qualeno.ListUserCardsResultCallback
  ) {
    lifecycleOwner?.lifecycleScope?.launch {
      when (val response = source.onListUserCards(clientId, apiKey, request)) {
        is QualenoResult.Success -> listener.success(response.data)
        is QualenoResult.Error -> listener.error(response.exception)
      }
    }
  }

  fun createCardRegistrations(
    clientId: String,
    apiKey: String,
    request: CreateCardRequest,
    lifecycleOwner: LifecycleOwner?,
    listener: Qualeno.CreateCardResultCallback
  ) {
    lifecycleOwner?.lifecycleScope?.launch {
      // Mapping runs inside the coroutine, on the main dispatcher, before the network call.
      // onCreateCardRegistrations receives the mapped request, not the original CreateCardRequest.
      val restRequest = request.toRestRequest()
      when (val response = source.onCreateCardRegistrations(clientId, apiKey, restRequest)) {
        is QualenoResult.Success -> listener.success(response.data)
        is QualenoResult.Error -> listener.error(response.exception)
      }
    }
  }

  fun createPreAuthorization(
    clientId: String,
    apiKey: String,
    request: PayInRequest,
    lifecycleOwner: LifecycleOwner?,
    listener: Qualeno.CreatePreAuthorizationResultCallback
  ) {
    lifecycleOwner?.lifecycleScope?.launch {
      // This uses the same direct pay-in mapper as createPayIn, so a PayInRequest becomes a
      // CreatePayInRestRequest here too. Only the data source function that receives it differs.
      val restRequest: CreatePayInRestRequest = request.toCreateDirectPayInRestRequest()
      when (val response = source.onCreatePreAuthorization(clientId, apiKey, restRequest)) {
        is QualenoResult.Success -> listener.success(response.data)
        is QualenoResult.Error -> listener.error(response.exception)
      }
    }
  }

  fun preAuthorizedPayIn(
    clientId: String,
    apiKey: String,
    request: PreAuthorizationPayInRequest,
    lifecycleOwner: LifecycleOwner?,
    listener: Qualeno.PreAuthorizedPayInResultCallback
  ) {
    lifecycleOwner?.lifecycleScope?.launch {
      // Unlike createPreAuthorization, this path converts a PreAuthorizationPayInRequest with its
      // own mapper into a CreatePreAuthPayInRestRequest before calling the data source.
      val restRequest: CreatePreAuthPayInRestRequest = request.toCreatePreAuthPayInRestRequest()
      when (val response = source.onCreatePreAuthorizationPayIn(clientId, apiKey, restRequest)) {
        is QualenoResult.Success -> listener.success(response.data)
        is QualenoResult.Error -> listener.error(response.exception)
      }
    }
  }

  fun viewPreAuthorization(
    clientId: String,
    apiKey: String,
    request: ViewPreAuthorizationRequest,
    lifecycleOwner: LifecycleOwner?,
    listener: Qualeno.ViewPreAuthorizationResultCallback
  ) {
    lifecycleOwner?.lifecycleScope?.launch {
      // As in viewPayIn, the request is passed through unmapped. A Success result goes to
      // listener.success and an Error result goes to listener.error.
      when (val response = source.onViewPreAuthorization(clientId, apiKey, request)) {
        is QualenoResult.Success -> listener.success(response.data)
        is QualenoResult.Error -> listener.error(response.exception)
      }
    }
  }
}
