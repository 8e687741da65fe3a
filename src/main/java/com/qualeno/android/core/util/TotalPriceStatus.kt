package com.qualeno.android.core.util

/**
 * Google Pay's status of the total price; the names are the values its request JSON takes.
 */
enum class TotalPriceStatus {
    NOT_CURRENTLY_KNOWN,
    ESTIMATED,
    FINAL
}
