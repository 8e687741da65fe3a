// Stand-in for Google Pay's com.google.android.gms.wallet.button.ButtonOptions (not served): the
// look and the allowed payment methods of a PayButton.
package com.google.android.gms.wallet.button

/**
 * Builder values pass to build() unchecked; unset fields default to theme 1, type 1, radius 0 and
 * "[]".
 */
class ButtonOptions private constructor(
    val buttonTheme: Int,
    val buttonType: Int,
    val cornerRadius: Int,
    val allowedPaymentMethods: String
) {
    class Builder internal constructor() {
        private var buttonTheme = 1
        private var buttonType = 1
        private var cornerRadius = 0
        private var allowedPaymentMethods = "[]"

        fun setButtonTheme(buttonTheme: Int) = apply { this.buttonTheme = buttonTheme }
        fun setButtonType(buttonType: Int) = apply { this.buttonType = buttonType }
        fun setCornerRadius(cornerRadius: Int) = apply { this.cornerRadius = cornerRadius }
        fun setAllowedPaymentMethods(allowedPaymentMethods: String) =
            apply { this.allowedPaymentMethods = allowedPaymentMethods }

        fun build() = ButtonOptions(buttonTheme, buttonType, cornerRadius, allowedPaymentMethods)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
