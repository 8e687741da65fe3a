package com.garsavex

import android.content.Intent
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How a verification session ended, as the session activity returns it in its result intent.
 * [error] is set for [Status.ERROR] only.
 */
@Parcelize
class Result(val status: Status, val error: Error?) : Parcelable {

    enum class Status { DONE, CANCELED, ERROR }

    enum class Error {
        UNABLE_TO_ACCESS_CAMERA,
        UNABLE_TO_START_CAMERA,
        MIC_UNAVAILABLE,
        UNABLE_TO_RECORD_AUDIO,
        UNSUPPORTED_SDK_VERSION,
        NFC_DISABLED,
        DEVICE_HAS_NO_NFC,
        SESSION_ERROR,
        NETWORK_ERROR,
        SETUP_ERROR,
        UNKNOWN_ERROR,
    }

    companion object {
        const val INTENT_EXTRA_RESULT = "com.garsavex.RESULT"

        /** The result a session activity returned, or null if [intent] holds none. */
        @Suppress("DEPRECATION")
        fun fromResultIntent(intent: Intent?): Result? = intent?.getParcelableExtra(INTENT_EXTRA_RESULT)
    }
}
