// Stand-in for Google Pay's com.google.android.gms.wallet.button.ButtonConstants
// (play-services-wallet, not served): the ButtonTheme and ButtonType annotations that mark button option values.
package com.google.android.gms.wallet.button

object ButtonConstants {
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER)
    annotation class ButtonTheme

    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER)
    annotation class ButtonType
}
