package com.qualeno.android.core.util

/**
 * The payment provider behind the SDK.
 */
enum class Provider {
    QUALENO
}
