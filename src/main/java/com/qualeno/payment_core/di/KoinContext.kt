package com.qualeno.payment_core.di

import org.koin.core.KoinApplication

/**
 * Used for obtaining Koin/Koin context.
 */
object KoinContext {
    /**
     * Stays null until start() runs, so lookups go to GlobalContext.
     */
    var koinApp: KoinApplication? = null
}
