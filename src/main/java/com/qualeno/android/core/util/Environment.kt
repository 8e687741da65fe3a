package com.qualeno.android.core.util

/**
 * The backend the SDK talks to. Anything but PRODUCTION uses the sandbox hosts.
 */
enum class Environment {
    SANDBOX,
    PRODUCTION
}
