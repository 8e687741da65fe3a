package com.garsavex.garsavex_flutter

import com.garsavex.Result

private const val CHANNEL_NAME = "garsavex_flutter"
private const val COMMAND_GET_PLATFORM_VERSION = "getPlatformVersion"
private const val COMMAND_RECOVER_LAST_RESULT = "recoverLastResult"
private const val COMMAND_START_GARSAVEX = "garsavexStart"
private const val FLUTTER_CHANNEL = "com.garsavex.flutter"
private const val REQUEST_CODE = 2001
private const val RESULT_KEY_ERROR = "error"
private const val RESULT_KEY_STATUS = "status"
private const val STATUS_CANCELLED = 0
private const val STATUS_DONE = 1
private const val STATUS_ERROR = -1

/**
 * Several SDK errors share one name, so the Flutter side cannot tell them apart. For example,
 * NFC_DISABLED and DEVICE_HAS_NO_NFC both give "nfcError". An error missing from the map throws
 * IllegalArgumentException rather than falling back to "unknown".
 */
fun Result.Error.toFlutterError(): String {
    return mapOf(
        Result.Error.UNABLE_TO_START_CAMERA to "cameraUnavailable",
        Result.Error.UNABLE_TO_ACCESS_CAMERA to "cameraUnavailable",
        Result.Error.MIC_UNAVAILABLE to "microphoneUnavailable",
        Result.Error.UNABLE_TO_RECORD_AUDIO to "microphoneUnavailable",
        Result.Error.UNSUPPORTED_SDK_VERSION to "deprecatedSDKVersion",
        Result.Error.NFC_DISABLED to "nfcError",
        Result.Error.DEVICE_HAS_NO_NFC to "nfcError",
        Result.Error.SESSION_ERROR to "sessionError",
        Result.Error.NETWORK_ERROR to "networkError",
        Result.Error.SETUP_ERROR to "setupError",
        Result.Error.UNKNOWN_ERROR to "unknown"
    )[this] ?: throw IllegalArgumentException("Invalid error")
}
