/*
 * Drives the plugin through its method channel from a Robolectric FlutterFragmentActivity whose
 * engine has the plugins registered. The session helper sends garsavexStart, builds the
 * SessionActivity that the host launched from its intent, lets the test act on that screen, and
 * then hands the screen's result back to the host. The Dart reply is complete only after that
 * result arrives. The tests check how each outcome maps to a status, and that the last result can
 * be recovered. They also check that foreign request codes and unknown methods are refused, and
 * how SDK errors are named for Flutter.
 */
package com.garsavex.garsavex_flutter

import android.app.Activity
import com.garsavex.Result
import com.garsavex.SessionActivity
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.dart.DartReply
import io.flutter.plugins.GeneratedPluginRegistrant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GarsavexFlutterPluginTest {
    private val host = Robolectric.buildActivity(FlutterFragmentActivity::class.java).setup().get()
    /**
     * Registration runs once the engine exists, so the plugin is listening before the first call.
     */
    private val dart = host.flutterEngine!!.dartExecutor.also {
        GeneratedPluginRegistrant.registerWith(host.flutterEngine!!)
    }

    /**
     * Sends a call on the garsavex_flutter channel as Dart would; the returned reply is filled in
     * when the plugin answers.
     */
    private fun call(method: String, arguments: Any? = null) = dart.invokeFromDart("garsavex_flutter", method, arguments)

    /** Starts a session for [sessionUrl], lets the user act on the session screen, and returns its result. */
    private fun session(sessionUrl: String, user: (SessionActivity) -> Unit = {}): DartReply {
        val reply = call("garsavexStart", mapOf("sessionUrl" to sessionUrl))
        // The start call must have launched an activity for result from the host, or this fails.
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(2001, started.requestCode)
        val screen = Robolectric.buildActivity(SessionActivity::class.java, started.intent).setup().get()
        // A screen that already finished during setup gets no user action.
        if (!screen.isFinishing) user(screen)
        // The host passes this code and data to the plugin's activity result handling, and that is
        // what completes the reply.
        shadowOf(host).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        return reply
    }

    @Test
    fun platformVersion() {
        assertEquals("Android 15", call("getPlatformVersion").value)
    }

    @Test
    fun sessionDoneThenRecovered() {
        assertNull(call("recoverLastResult").value)
        // A submitted session gives status 1, and recoverLastResult then returns the same map,
        // having returned null before any session.
        assertEquals(mapOf("status" to 1), session("https://verify.example/v/s1") { it.submit() }.value)
        assertEquals(mapOf("status" to 1), call("recoverLastResult").value)
    }

    @Test
    fun sessionCancelledOrFailed() {
        assertEquals(mapOf("status" to 0), session("https://verify.example/v/s2") { it.close() }.value)
        // A URL that cannot be used ends with status -1 and the error name sessionError.
        assertEquals(mapOf("status" to -1, "error" to "sessionError"), session("not a url").value)
        // a session screen that ends without a result counts as cancelled
        val reply = call("garsavexStart", mapOf("sessionUrl" to "https://verify.example/v/s3"))
        // Here the result is RESULT_CANCELED with null data, as though the screen closed without
        // setting anything.
        shadowOf(host).receiveResult(shadowOf(host).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals(mapOf("status" to 0), reply.value)
    }

    @Test
    fun otherRequestsAndMethodsAreNotTheirs() {
        val plugin = GarsavexFlutterPlugin()
        // Request code 1 is not the plugin's, so onActivityResult returns false and the result is
        // left for other listeners.
        assertEquals(false, plugin.onActivityResult(1, Activity.RESULT_OK, null))
        assertEquals(true, call("unknown").isNotImplemented)
    }

    @Test
    fun flutterErrors() {
        // Maps every Result.Error entry to its Flutter name, so no entry can be left out.
        val names = Result.Error.entries.associateWith { it.toFlutterError() }
        assertEquals("cameraUnavailable", names[Result.Error.UNABLE_TO_ACCESS_CAMERA])
        assertEquals("microphoneUnavailable", names[Result.Error.UNABLE_TO_RECORD_AUDIO])
        assertEquals("deprecatedSDKVersion", names[Result.Error.UNSUPPORTED_SDK_VERSION])
        // Both NFC problems report the same name.
        assertEquals(names[Result.Error.NFC_DISABLED], names[Result.Error.DEVICE_HAS_NO_NFC])
        assertEquals(
            listOf("sessionError", "networkError", "setupError", "unknown"),
            listOf(Result.Error.SESSION_ERROR, Result.Error.NETWORK_ERROR, Result.Error.SETUP_ERROR, Result.Error.UNKNOWN_ERROR)
                .map { names[it] }
        )
    }
}
