/*
 * Closed set of checkout states, each tagged with the string name used to look it up.
 */
package com.qualeno.android.core.model.objectclass

sealed class CheckoutStatus(var type: String) {
    object INACTIVE : CheckoutStatus("INACTIVE")
    object ACTIVE : CheckoutStatus("ACTIVE")
    object COMPLETE : CheckoutStatus("COMPLETE")

    companion object {
        fun get(type: String): CheckoutStatus {
            // Matching is exact, so "active" or any unknown string falls back to ACTIVE.
            return setOf(ACTIVE, INACTIVE, COMPLETE).firstOrNull { it.type == type } ?: ACTIVE
        }
    }
}
