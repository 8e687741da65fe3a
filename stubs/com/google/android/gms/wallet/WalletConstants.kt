// Stand-in for Google Pay's com.google.android.gms.wallet.WalletConstants (not served): the
// environment values.
package com.google.android.gms.wallet

object WalletConstants {
    const val ENVIRONMENT_PRODUCTION = 1
    const val ENVIRONMENT_TEST = 3
}
