/*
 * Exposes the transaction manager factory; vaultSdkComponent() returns the VaultSdkModule
 * singleton.
 */
package com.qualeno.android.vault.core

import com.qualeno.payment_core.core.Factory

internal interface VaultSdkComponent {
    val transactionManagerFactory: Factory<VaultTransactionManager>
}

internal fun vaultSdkComponent(): VaultSdkComponent {
    return VaultSdkModule
}
