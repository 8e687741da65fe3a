/*
 * Gives subclasses a dependency lookup that uses the private Koin application set by start,
 * instead of the global Koin.
 */
package com.qualeno.payment_core.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

abstract class CustomKoinComponent() : KoinComponent {
    override fun getKoin(): Koin {
        // Until start runs, lookups fall back to GlobalContext, which throws if no global Koin has
        // been started.
        return KoinContext.koinApp?.koin ?: GlobalContext.get()
    }
}
