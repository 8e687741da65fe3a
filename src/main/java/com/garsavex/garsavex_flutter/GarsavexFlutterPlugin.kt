/*
 * Connects a Flutter method channel to a verification session that runs in a separate activity. A
 * start call stores its channel reply in pendingResult and launches the SDK intent.
 * onActivityResult later answers that reply with a status map and keeps a copy in lastResult. An
 * activity must be attached before a start call, or the call is answered at once with a setup
 * error.
 */
package com.garsavex.garsavex_flutter

import android.content.Intent
import android.os.Build
import com.garsavex.Result
import com.garsavex.Sdk
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

private const val CHANNEL_NAME = "garsavex_flutter"
private const val COMMAND_GET_PLATFORM_VERSION = "getPlatformVersion"
private const val COMMAND_RECOVER_LAST_RESULT = "recoverLastResult"
private const val COMMAND_START_GARSAVEX = "garsavexStart"
private const val FLUTTER_CHANNEL = "com.garsavex.flutter"
/**
 * Tags the session launch so that onActivityResult can tell its result apart from results meant
 * for other activities.
 */
private const val REQUEST_CODE = 2001
private const val RESULT_KEY_ERROR = "error"
private const val RESULT_KEY_STATUS = "status"
/**
 * The status codes sent to Dart are 1 for done, 0 for cancelled and -1 for error.
 */
private const val STATUS_CANCELLED = 0
private const val STATUS_DONE = 1
private const val STATUS_ERROR = -1

/**
 * The garsavex_flutter plugin: starts a verification session for Dart and answers its result as a map of
 * RESULT_KEY_STATUS and, for an error, RESULT_KEY_ERROR. The last result is kept for recoverLastResult.
 */
class GarsavexFlutterPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware,
    PluginRegistry.ActivityResultListener {
    private var channel: MethodChannel? = null
    private var activityBinding: ActivityPluginBinding? = null
    /**
     * Set by startGarsavex and cleared once onActivityResult answers it; a later start call
     * replaces it.
     */
    private var pendingResult: MethodChannel.Result? = null
    /**
     * Kept across calls so Dart can read the last outcome through recoverLastResult; it stays null
     * until the first session ends.
     */
    private var lastResult: Map<String, Any>? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, CHANNEL_NAME).also { it.setMethodCallHandler(this) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityBinding = binding
        binding.addActivityResultListener(this)
    }

    override fun onDetachedFromActivity() {
        activityBinding?.removeActivityResultListener(this)
        activityBinding = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            COMMAND_GET_PLATFORM_VERSION -> result.success("Android ${Build.VERSION.RELEASE}")
            COMMAND_START_GARSAVEX -> startGarsavex(call, result)
            // Answers null if no session has finished since the plugin was created.
            COMMAND_RECOVER_LAST_RESULT -> result.success(lastResult)
            else -> result.notImplemented()
        }
    }

    private fun startGarsavex(call: MethodCall, result: MethodChannel.Result) {
        // With no attached activity, the call is answered right away with status -1 and error
        // "setupError", and pendingResult is left unchanged.
        val activity = activityBinding?.activity
            ?: return result.success(Result(Result.Status.ERROR, Result.Error.SETUP_ERROR).toFlutterResult())
        pendingResult = result
        // A missing sessionUrl argument is passed to the SDK as an empty string.
        val sessionUrl = call.argument<String>("sessionUrl").orEmpty()
        activity.startActivityForResult(Sdk.createLaunchIntent(activity, sessionUrl, FLUTTER_CHANNEL), REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returning false lets other registered listeners handle request codes that are not ours.
        if (requestCode != REQUEST_CODE) return false
        // A session closed without a result (e.g. by the system) counts as cancelled.
        val flutterResult = (Result.fromResultIntent(data) ?: Result(Result.Status.CANCELED, null)).toFlutterResult()
        lastResult = flutterResult
        pendingResult?.success(flutterResult)
        // A Flutter reply may be sent only once, so clearing it makes a later result update
        // lastResult without answering the same call again.
        pendingResult = null
        return true
    }

    private fun Result.toFlutterResult(): Map<String, Any> = when (status) {
        Result.Status.DONE -> mapOf(RESULT_KEY_STATUS to STATUS_DONE)
        Result.Status.CANCELED -> mapOf(RESULT_KEY_STATUS to STATUS_CANCELLED)
        // A null error falls back to UNKNOWN_ERROR, so Dart receives "unknown".
        Result.Status.ERROR -> mapOf(
            RESULT_KEY_STATUS to STATUS_ERROR,
            RESULT_KEY_ERROR to (error ?: Result.Error.UNKNOWN_ERROR).toFlutterError()
        )
    }
}

/**
 * Several SDK errors share one Dart string; for example, both NFC_DISABLED and DEVICE_HAS_NO_NFC
 * give "nfcError". An enum value that is not in the map throws IllegalArgumentException. The map
 * is rebuilt on each call.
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
