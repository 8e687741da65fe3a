// Stand-in for Google Pay's com.google.android.gms.wallet.Wallet (not served): makes the
// PaymentsClient for the chosen environment.
package com.google.android.gms.wallet

import android.content.Context

object Wallet {

    class WalletOptions private constructor(val environment: Int) {
        class Builder {
            private var environment = WalletConstants.ENVIRONMENT_PRODUCTION

            fun setEnvironment(environment: Int) = apply { this.environment = environment }

            fun build() = WalletOptions(environment)
        }
    }

    /** No Google Play services here: the context is not needed. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun getPaymentsClient(context: Context, options: WalletOptions): PaymentsClient =
        PaymentsClient(options.environment)
}
