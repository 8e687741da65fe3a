/*
 * Immutable data class holding a company's name, number, tax ID and VAT ID, each of which may be
 * null.
 */
package com.qualeno.android.core.model.response

data class Company (
    val name:String?,
    val number:String?,
    val taxId:String?,
    val vatId:String?,
)
