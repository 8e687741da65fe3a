/*
 * Holds the library's Koin application; null falls back to global context.
 */
package com.qualeno.android.vault.di

import org.koin.core.KoinApplication

internal object KoinContext {
    var koinApp: KoinApplication? = null
}
