package com.qualeno.android.core.model.objectclass

/**
 * Interface represents the payment object
 */
interface Payment {
    fun id(): String
    fun returnURL(): String
    fun redirectURL(): String
    /**
     * Status is a raw string, unlike the sealed types in this package.
     */
    fun status(): String
}
