package com.qualeno.android.core.model.result

/**
 * One card of a user, as ListUserCards returns it.
 */
data class ListUserCardsItem(
    val active: Boolean,
    val alias: String,
    val bankCode: String,
    val cardProvider: String,
    val cardType: String,
    val country: String,
    val creationDate: Int,
    val currency: String,
    val expirationDate: String,
    val fingerprint: String,
    val id: String,
    val product: String,
    val tag: String?,
    val userId: String,
    val validity: String
)
