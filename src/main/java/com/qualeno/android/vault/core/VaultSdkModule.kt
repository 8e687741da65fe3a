/*
 * Supplies the transaction manager factory through Koin. Each create() call builds a new
 * VaultTransactionManager, and the VaultDataSource is resolved by the inject() delegate when the
 * constructor argument reads it.
 */
package com.qualeno.android.vault.core

import com.qualeno.android.api.source.vault.VaultDataSource
import com.qualeno.android.vault.di.CustomKoinComponent
import com.qualeno.payment_core.core.Factory

import org.koin.core.component.inject

internal object VaultSdkModule : CustomKoinComponent(), VaultSdkComponent {

    override val transactionManagerFactory: Factory<VaultTransactionManager> =
        object : Factory<VaultTransactionManager> {
            override fun create(): VaultTransactionManager {
                val source: VaultDataSource by inject()
                return VaultTransactionManager(
                    source = source,
                )
            }
        }
}
