/*
 * Immutable data class describing a saved payment card. Only the number, expiry month and year,
 * default flag and billing address are non-null.
 */
package com.qualeno.android.core.model.response

data class CustomerCard(
    val token:String?,
    val brand:String?,
    val number:String,
    val expMonth:Int,
    val expYear:Int,
    val name:String?,
    val type:String?,
    val product:String?,
    val bankName: String?,
    val metadata: Any?,
    val externalId:String?,
    val isDefault:Boolean,
    val systemCreated:String?,
    val systemUpdated:String?,
    val billingAddress:Address
)
