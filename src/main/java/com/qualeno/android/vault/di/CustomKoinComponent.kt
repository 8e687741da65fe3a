/*
 * Resolves injections from KoinContext's application when set, otherwise from Koin's global
 * context.
 */
package com.qualeno.android.vault.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

abstract class CustomKoinComponent: KoinComponent {
    override fun getKoin(): Koin = KoinContext.koinApp?.koin ?: GlobalContext.get()
}
