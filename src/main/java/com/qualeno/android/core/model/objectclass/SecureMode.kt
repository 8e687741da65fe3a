package com.qualeno.android.core.model.objectclass

/**
 *  Secure Mode Requested for the payment.
 */
sealed class SecureMode(val mode: String) {
    /**
     * Each mode string equals its object name, e.g. FORCE holds "FORCE".
     */
    object NO_CHOICE: SecureMode("NO_CHOICE")
    object FORCE: SecureMode("FORCE")
    object DEFAULT: SecureMode("DEFAULT")
}
