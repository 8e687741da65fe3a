// Stand-in for the identity-verification SDK's com.ixsafen.android.sdk.capture.ExitCode (device-and-server flow;
// not served here): why the user left the flow.
package com.ixsafen.android.sdk.capture

enum class ExitCode {
    USER_LEFT_ACTIVITY,
}
