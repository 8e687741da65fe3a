/*
 * Runs the app's main activity under Robolectric and plays the Dart side of its Flutter method
 * channels, checking the replies of each native service: chat, card registration through the
 * payment sheet, 3-D Secure redirects, an identity workflow and the trustpayments setup. call
 * invokes a method on the "equitoapp/<channel>" channel and returns a DartReply to inspect.
 * backend creates card registrations and pay-ins over REST. The other helpers drive the native
 * screens and feed activity results back before a reply is read.
 */
package com.quavolio.app

import android.app.Activity
import android.content.DialogInterface
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import apistub.ApiStubServer
import com.ixsafen.workflow.WorkflowActivity
import com.qualeno.android.checkout.R
import com.qualeno.android.checkout.ui.PaymentSheetDialogFragment
import com.qualeno.android.checkout.idleUntil
import com.qualeno.android.checkout.ui.ThreedsBottomDialogFragment
import io.flutter.embedding.engine.dart.DartReply
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zendesk.android.Zendesk
import zendesk.messaging.android.MessagingActivity
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Reuses the server whose URL an earlier test instance stored in the system property.
     * Otherwise it starts one on port 0, so the system picks a free port, and stores its URL.
     */
    private val api = System.getProperty("qualeno.api.url")
        ?: ApiStubServer.start(0).url.also { System.setProperty("qualeno.api.url", it) }
    /**
     * setup takes the activity through creation and resume, so its Flutter engine and channels
     * exist before the first call.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val dart = activity.flutterEngine!!.dartExecutor

    private fun call(channel: String, method: String, arguments: Any? = null) =
        dart.invokeFromDart("equitoapp/$channel", method, arguments)

    /** What the app's backend does: a REST call to the payment API as the stand-in's client. */
    private fun backend(path: String, body: String): JsonObject {
        val client = ApiStubServer.DEFAULT_CLIENT_ID
        val connection = URL("$api/v2.01/$client/$path").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        // Basic authentication: the client id and the API key joined by a colon, then
        // Base64-encoded.
        val auth = Base64.getEncoder().encodeToString("$client:${ApiStubServer.DEFAULT_API_KEY}".toByteArray())
        connection.setRequestProperty("Authorization", "Basic $auth")
        connection.outputStream.use { it.write(body.toByteArray()) }
        // Reads the whole response body and parses it as a JSON object. On an error status,
        // inputStream throws instead of returning a body.
        return Json.parseToJsonElement(connection.inputStream.readBytes().decodeToString()).jsonObject
    }

    /**
     * getValue throws when the key is absent, so a missing field fails the test at once.
     */
    private fun JsonObject.str(key: String) = getValue(key).jsonPrimitive.content

    /**
     * Turns the server's registration into the map the initialize call receives. The refusal test
     * removes one key from this map to build bad input.
     */
    private fun registration(): Map<String, Any> {
        val r = backend("cardregistrations", """{"UserId":"user-1","Currency":"EUR"}""")
        return mapOf("Id" to r.str("Id"), "UserId" to r.str("UserId"), "AccessKey" to r.str("AccessKey"),
            "PreregistrationData" to r.str("PreregistrationData"), "CardRegistrationURL" to r.str("CardRegistrationURL"))
    }

    /**
     * Finds the payment sheet by the tag it was added under; returns null once the sheet has been
     * dismissed.
     */
    private fun sheet(): PaymentSheetDialogFragment? = activity.supportFragmentManager
        .findFragmentByTag("PaymentSheetDialogFragment") as? PaymentSheetDialogFragment

    private fun openSheet(registration: Map<String, Any>): Pair<DartReply, PaymentSheetDialogFragment> {
        val reply = call("qualeno_service", "initialize", mapOf("env" to ApiStubServer.DEFAULT_CLIENT_ID, "cardRegistration" to registration))
        // The sheet is shown asynchronously, so the helper waits for its view before returning.
        idleUntil { sheet()?.view != null }
        return reply to sheet()!!
    }

    /** The user fills the card form and taps pay; the reply comes once the card is registered. */
    private fun payByCard(): String {
        val (reply, sheet) = openSheet(registration())
        val form = sheet.binding.paymentForm
        form.findViewById<EditText>(R.id.input_number)!!.setText("4111111111111111")
        form.findViewById<EditText>(R.id.input_name)!!.setText("Jane Doe")
        form.findViewById<EditText>(R.id.input_month_year)!!.setText("1230")
        form.findViewById<EditText>(R.id.input_cvv)!!.setText("123")
        sheet.binding.btnPay.performClick()
        // The reply stays open until the card is registered, so the helper idles until it is done
        // and then returns its string value.
        idleUntil { reply.isDone }
        return reply.value as String
    }

    /** Runs the workflow screen the app started, lets the user act, and hands its result back. */
    private fun workflow(sdkToken: String, user: (WorkflowActivity) -> Unit): DartReply {
        val reply = call("ixsafen_service", "initialize", mapOf("workflowRunId" to "run-1", "sdkToken" to sdkToken))
        // Takes the intent the activity started for a result, then builds the workflow screen from
        // that same intent.
        val started = shadowOf(activity).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(WorkflowActivity::class.java, started.intent).setup().get()
        // A screen that is already finishing after setup, as with an empty token, gets no user
        // action.
        if (!screen.isFinishing) user(screen)
        // Hands the screen's result code and data back to the main activity, which then answers
        // the reply.
        shadowOf(activity).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        return reply
    }

    private fun threeds(redirectUrl: String): Pair<DartReply, ThreedsBottomDialogFragment> {
        val reply = call("qualeno_service", "secure_redirect",
            mapOf("SecureModeRedirectURL" to redirectUrl, "SecureModeReturnURL" to "https://shop.example/return"))
        // Waits until a 3-D Secure fragment has a view; single then fails if more than one is
        // present.
        idleUntil { activity.supportFragmentManager.fragments.any { it is ThreedsBottomDialogFragment && it.view != null } }
        return reply to activity.supportFragmentManager.fragments.filterIsInstance<ThreedsBottomDialogFragment>().single()
    }

    @Test
    fun zendeskChat() {
        val unread = mutableListOf<Any?>()
        // Records every call the native side makes on the unread-count channel, as method name and
        // arguments.
        dart.setDartMethodCallHandler("zendesk/unreadCount") { unread += "${it.method} ${it.arguments}" }
        assertEquals(true, call("zendesk_service", "initialize").value)
        Zendesk.instance.receiveAgentMessage()
        assertEquals(true, call("zendesk_service", "startChat").value)
        assertEquals(MessagingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The agent message raises the count to 1, and opening the chat brings it back to 0.
        assertEquals(listOf("unreadCount 1", "unreadCount 0"), unread)
        assertEquals(true, call("zendesk_service", "setIdentity", mapOf("jwt" to "h.p.s")).value)
        assertEquals(true, call("zendesk_service", "logout").value)
    }

    @Test
    fun zendeskRefusals() {
        call("zendesk_service", "initialize")
        // Logout before any identity is set answers false. An empty jwt is refused with false,
        // while a missing jwt argument gives an error code.
        assertEquals(false, call("zendesk_service", "logout").value)
        assertEquals(false, call("zendesk_service", "setIdentity", mapOf("jwt" to "")).value)
        assertEquals("error", call("zendesk_service", "setIdentity", emptyMap<String, Any>()).errorCode)
    }

    @Test
    fun trustpaymentsInitialize() {
        assertEquals(true, call("trustpayments_service", "initialize").value)
    }

    @Test
    fun ixsafenWorkflow() {
        assertEquals("success", workflow("sdk-token") { it.complete() }.value)
        assertEquals("cancel", workflow("sdk-token") { it.exit() }.value)
        // An empty sdk token ends the workflow with error 5, without any user action.
        assertEquals("error 5", workflow("") {}.value)
        // Without workflowRunId the call fails with an error code.
        assertEquals("error", call("ixsafen_service", "initialize", mapOf("sdkToken" to "t")).errorCode)
    }

    @Test
    fun workflowIgnoresOtherResults() {
        val reply = call("ixsafen_service", "initialize", mapOf("workflowRunId" to "run-1", "sdkToken" to "t"))
        val started = shadowOf(activity).nextStartedActivityForResult
        // Starts a second activity for a result through another channel, and its result reaches
        // the main activity first.
        dart.invokeFromDart("garsavex_flutter", "garsavexStart", mapOf("sessionUrl" to "https://v.example/s"))
        val session = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(session.intent, Activity.RESULT_CANCELED, null)
        // The cancelled session's result must not answer the pending workflow reply.
        assertFalse(reply.isDone)
        val screen = Robolectric.buildActivity(WorkflowActivity::class.java, started.intent).setup().get()
        screen.complete()
        shadowOf(activity).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals("success", reply.value)
        // a later result of another screen leaves the answered reply alone
        shadowOf(activity).receiveResult(session.intent, Activity.RESULT_CANCELED, null)
    }

    @Test
    fun qualenoCardIsRegistered() {
        // The reply is the card id in digits, a colon, then CB_VISA_MASTERCARD. The sheet must be
        // gone afterwards.
        assertTrue(payByCard().matches(Regex("\\d+:CB_VISA_MASTERCARD")))
        assertEquals(null, sheet())
    }

    @Test
    fun qualenoSheetClosedOrRegistrationIncomplete() {
        val (reply, sheet) = openSheet(registration())
        val toolbar = sheet.binding.toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Closing the sheet asks for confirmation in an AlertDialog. Its positive button ends the
        // sheet, after which the reply reads cancel.
        idleUntil { reply.isDone }
        assertEquals("cancel", reply.value)

        val missingKey = call("qualeno_service", "initialize",
            mapOf("env" to ApiStubServer.DEFAULT_CLIENT_ID, "cardRegistration" to registration() - "AccessKey"))
        assertEquals("error", missingKey.errorCode)
    }

    @Test
    fun secureRedirect() {
        // The card id is the part of the reply before the colon.
        val cardId = payByCard().substringBefore(":")
        // The pay-in is created with SecureMode FORCE, and its SecureModeRedirectURL is the page
        // the dialog opens.
        val payIn = backend("payins/card/direct", """{"AuthorId":"user-1","CreditedUserId":"user-1","CardId":"$cardId",
            "DebitedFunds":{"Amount":1000,"Currency":"EUR"},"Fees":{"Amount":0,"Currency":"EUR"},"SecureMode":"FORCE",
            "SecureModeReturnURL":"https://shop.example/return"}""")
        val (passed, fragment) = threeds(payIn.str("SecureModeRedirectURL"))
        val web = fragment.requireView().findViewById<WebView>(R.id.webview)!!
        val page = URL(shadowOf(web).lastLoadedUrl).openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header of the verification page can be read.
        page.instanceFollowRedirects = false
        // Tells the web view client that the page the server redirects to has started loading; the
        // reply then reads success3ds.
        shadowOf(web).webViewClient.onPageStarted(web, page.getHeaderField("Location"), null)
        assertEquals("success3ds", passed.value)

        val (closed, other) = threeds(payIn.str("SecureModeRedirectURL"))
        // Cancelling the dialog itself answers error3ds, not cancel.
        other.dialog!!.cancel()
        idleUntil { closed.isDone }
        assertEquals("error3ds", closed.value)
    }
}
