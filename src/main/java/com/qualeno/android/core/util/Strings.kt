/*
 * Display names of the card schemes, held as compile-time constants that are inlined wherever they
 * are used.
 */
package com.qualeno.android.core.util

/**
 * Display names of the card schemes.
 */
internal object Strings {
    const val amex = "American Express"
    const val cb = "CB"
    const val dinersclub = "Diners Club"
    const val discover = "Discover"
    const val jcb = "JCB"
    const val maestro = "Maestro"
    const val master_card = "Mastercard"
    const val unionpay = "UnionPay"
    const val visa_card = "Visa"
}
