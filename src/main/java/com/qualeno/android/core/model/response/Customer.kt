/*
 * Immutable data class describing a customer. Every field is nullable, so callers must handle
 * missing addresses, contact details, timestamps and company data.
 */
package com.qualeno.android.core.model.response

data class Customer(
    val id:String?,
    val billingAddress:Address?,
    val description:String?,
    val email:String?,
    val name:String?,
    val phone:String?,
    val shippingAddress:ShippingAddress?,
    val systemCreated:String?,
    val systemUpdated:String?,
    val defaultPaymentMethod:String?,
    val company:Company?
)
