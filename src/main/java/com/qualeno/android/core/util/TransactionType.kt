package com.qualeno.android.core.util

/**
 * The kind of transaction a 3DS authentication was made for.
 */
enum class TransactionType {
    PAYIN,
    PREAUTHORIZATION
}
