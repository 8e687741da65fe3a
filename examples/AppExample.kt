/*
 * Drives the host activity as Dart would: each test sends method calls on the app's method
 * channels through the Flutter engine's Dart executor and prints each reply. Where the app starts
 * a screen or shows a dialog, the test also plays the user on that screen. Replies from calls that
 * open a screen (workflow, session, payment sheet, 3DS) stay pending until the main looper has run
 * and the screen's result has come back, so the tests idle the looper or hand results back before
 * printing them. The api field points everything at the stub payment server. backend makes the
 * server-side REST calls that the payments test needs before and between sheet interactions.
 */
package examples

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import apistub.ApiStubServer
import com.garsavex.SessionActivity
import com.ixsafen.workflow.WorkflowActivity
import com.qualeno.android.checkout.R
import com.qualeno.android.checkout.ui.PaymentSheetDialogFragment
import com.qualeno.android.checkout.ui.ThreedsBottomDialogFragment
import com.quavolio.app.MainActivity
import io.flutter.embedding.engine.dart.DartReply
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zendesk.android.Zendesk
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/**
 * The app: MainActivity on the Flutter host stand-in, with the payment API stand-in server. Each test
 * plays Dart's part: it sends method calls on the app's channels and prints every reply; where a
 * screen opens (chat, verification workflow, verification session, payment sheet, 3DS page) it plays
 * the user too.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class AppExample {
    /**
     * The property is written right after the server starts. Every later instance of this class
     * (one per test) then reuses that server instead of starting another.
     */
    private val api = System.getProperty("qualeno.api.url")
        ?: ApiStubServer.start(0).url.also { System.setProperty("qualeno.api.url", it) }
    /**
     * setup takes the activity through create, start and resume, so its engine exists before the
     * next field reads it.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val dart = activity.flutterEngine!!.dartExecutor

    /**
     * The returned reply can still be pending. For methods that open a screen, it is filled in
     * later, which is why payments waits on isDone before printing.
     */
    private fun send(channel: String, method: String, arguments: Any? = null): DartReply =
        dart.invokeFromDart(channel, method, arguments)

    /**
     * The default label is the reply's channel and method. Callers pass their own label when the
     * same method is sent with different arguments.
     */
    private fun print(reply: DartReply, what: String = "${reply.channel} ${reply.method}") = println("$what -> $reply")

    /**
     * Runs queued main-looper tasks, then tests done. Wall-clock time passes between rounds, so
     * work on other threads, such as the stub server's HTTP replies, can finish.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // The check comes after done, so a condition met on the final round still passes;
            // after 15 000 ms it fails with "timed out".
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** Takes the screen the app started for result, lets the user act on it, and hands its result back. */
    private fun <T : Activity> answerScreen(screen: Class<T>, user: (T) -> Unit) {
        // This is the intent the app passed to startActivityForResult; receiveResult below needs
        // it to route the result back.
        val started = shadowOf(activity).nextStartedActivityForResult
        // The screen is built from the app's own intent, so it sees the same extras the app put
        // there.
        val shown = Robolectric.buildActivity(screen, started.intent).setup().get()
        // A screen that already finished during setup gets no user action; its result is handed
        // back as it stands.
        if (!shown.isFinishing) user(shown)
        // Delivers the screen's result code and data to the app as if the screen had returned.
        // This is what completes a pending channel reply.
        shadowOf(activity).receiveResult(started.intent, shadowOf(shown).resultCode, shadowOf(shown).resultIntent)
    }

    @Test
    fun chatAndTrustPayments() {
        println()
        // Dart-side handler, so calls the app pushes on this channel are printed as they arrive.
        dart.setDartMethodCallHandler("zendesk/unreadCount") { println("Dart received ${it.method} ${it.arguments}") }
        print(send("equitoapp/zendesk_service", "initialize"))
        println("an agent writes in the conversation")
        // Makes the chat SDK see an incoming agent message before the chat screen is opened.
        Zendesk.instance.receiveAgentMessage()
        print(send("equitoapp/zendesk_service", "startChat"))
        // startChat starts a plain activity, not one for result, so only the started component's
        // class name is read.
        println("  screen opened: ${shadowOf(activity).nextStartedActivity.component?.shortClassName}")
        print(send("equitoapp/zendesk_service", "setIdentity", mapOf("jwt" to "header.payload.signature")))
        print(send("equitoapp/zendesk_service", "logout"))
        // The same method with no jwt key, to print the reply for a missing argument.
        print(send("equitoapp/zendesk_service", "setIdentity", emptyMap<String, Any>()), "setIdentity without jwt")
        print(send("equitoapp/trustpayments_service", "initialize"))
    }

    @Test
    fun verification() {
        println()
        // Three user behaviours run in order: the workflow is completed, it is exited, and an
        // empty token gets no action at all.
        val users = listOf<Pair<String, (WorkflowActivity) -> Unit>>(
            "sdk-token" to { it.complete() }, "sdk-token" to { it.exit() }, "" to {})
        for ((token, user) in users) {
            // The reply is printed once while the workflow screen is still open, then again after
            // answerScreen has returned the screen's result.
            val reply = send("equitoapp/ixsafen_service", "initialize", mapOf("workflowRunId" to "run-1", "sdkToken" to token))
            println("${reply.channel} ${reply.method} (sdkToken '$token') -> $reply while the workflow runs")
            answerScreen(WorkflowActivity::class.java, user)
            print(reply, "  workflow ended")
        }

        print(send("garsavex_flutter", "getPlatformVersion"))
        val sessions = listOf<Pair<String, (SessionActivity) -> Unit>>(
            "https://verify.example/v/s1" to { it.submit() }, "https://verify.example/v/s2" to { it.close() }, "not a url" to {})
        for ((url, user) in sessions) {
            val reply = send("garsavex_flutter", "garsavexStart", mapOf("sessionUrl" to url))
            answerScreen(SessionActivity::class.java, user)
            print(reply, "garsavexStart $url")
        }
        // Sent after all three sessions, so it reports what the plugin kept from the last one.
        print(send("garsavex_flutter", "recoverLastResult"))
    }

    /** What the app's backend does: a REST call to the payment API as the stand-in's client. */
    private fun backend(path: String, body: String): JsonObject {
        val client = ApiStubServer.DEFAULT_CLIENT_ID
        val connection = URL("$api/v2.01/$client/$path").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        // Basic auth is the base64 of "client:key".
        val auth = Base64.getEncoder().encodeToString("$client:${ApiStubServer.DEFAULT_API_KEY}".toByteArray())
        connection.setRequestProperty("Authorization", "Basic $auth")
        connection.outputStream.use { it.write(body.toByteArray()) }
        return Json.parseToJsonElement(connection.inputStream.readBytes().decodeToString()).jsonObject
    }

    /**
     * getValue throws when the key is absent, so a field missing from the server's answer fails
     * the test at once.
     */
    private fun JsonObject.str(key: String) = getValue(key).jsonPrimitive.content

    /**
     * Creates a new EUR card registration for user-1 and keeps just the five fields passed to the
     * app's initialize call.
     */
    private fun registration(): Map<String, Any> {
        val r = backend("cardregistrations", """{"UserId":"user-1","Currency":"EUR"}""")
        return listOf("Id", "UserId", "AccessKey", "PreregistrationData", "CardRegistrationURL").associateWith { r.str(it) }
    }

    private fun openSheet(registration: Map<String, Any>): Pair<DartReply, PaymentSheetDialogFragment> {
        val reply = send("equitoapp/qualeno_service", "initialize",
            mapOf("env" to ApiStubServer.DEFAULT_CLIENT_ID, "cardRegistration" to registration))
        // A lambda rather than a value, because the fragment is only added after the main looper
        // runs the app's work.
        val sheet = { activity.supportFragmentManager.findFragmentByTag("PaymentSheetDialogFragment") as? PaymentSheetDialogFragment }
        idleUntil { sheet()?.view != null }
        println("\nthe payment sheet is open; the reply is $reply")
        // The reply is returned still pending; it completes when the user pays or closes the
        // sheet.
        return reply to sheet()!!
    }

    private fun threeds(redirectUrl: String): Pair<DartReply, ThreedsBottomDialogFragment> {
        val reply = send("equitoapp/qualeno_service", "secure_redirect",
            mapOf("SecureModeRedirectURL" to redirectUrl, "SecureModeReturnURL" to "https://shop.example/return"))
        // Waits for the 3DS dialog's view, so the WebView inside it exists for the caller.
        idleUntil { activity.supportFragmentManager.fragments.any { it is ThreedsBottomDialogFragment && it.view != null } }
        // single throws if there is no 3DS fragment or more than one.
        return reply to activity.supportFragmentManager.fragments.filterIsInstance<ThreedsBottomDialogFragment>().single()
    }

    @Test
    fun payments() {
        val (paid, sheet) = openSheet(registration())
        val form = sheet.binding.paymentForm
        form.findViewById<EditText>(R.id.input_number)!!.setText("4111111111111111")
        form.findViewById<EditText>(R.id.input_name)!!.setText("Jane Doe")
        form.findViewById<EditText>(R.id.input_month_year)!!.setText("1230")
        form.findViewById<EditText>(R.id.input_cvv)!!.setText("123")
        println("  the user fills the card form and taps pay")
        sheet.binding.btnPay.performClick()
        idleUntil { paid.isDone }
        print(paid)

        val (closed, other) = openSheet(registration())
        println("  the user closes the sheet and confirms")
        // The close control is the toolbar's first ImageButton child. Clicking it shows a
        // confirmation dialog, and the dialog's positive button closes the sheet.
        val toolbar = other.binding.toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { closed.isDone }
        print(closed)
        // Map minus a key gives a map without AccessKey, so this prints the reply for an
        // incomplete registration.
        val incomplete = send("equitoapp/qualeno_service", "initialize",
            mapOf("env" to ApiStubServer.DEFAULT_CLIENT_ID, "cardRegistration" to registration() - "AccessKey"))
        println()
        print(incomplete, "initialize with a registration without AccessKey")

        // The paid reply's value is taken to be a string. Its part before the first ':' is the
        // card id, or the whole string if there is no ':'.
        val cardId = (paid.value as String).substringBefore(":")
        // A direct card pay-in of 1000 EUR with SecureMode FORCE. The server answers with a
        // SecureModeRedirectURL, which the steps below use.
        val payIn = backend("payins/card/direct", """{"AuthorId":"user-1","CreditedUserId":"user-1","CardId":"$cardId",
            "DebitedFunds":{"Amount":1000,"Currency":"EUR"},"Fees":{"Amount":0,"Currency":"EUR"},"SecureMode":"FORCE",
            "SecureModeReturnURL":"https://shop.example/return"}""")
        println("\nthe backend made pay-in ${payIn.str("Id")} on card $cardId; it needs 3DS")
        val (passed, fragment) = threeds(payIn.str("SecureModeRedirectURL"))
        val web = fragment.requireView().findViewById<WebView>(R.id.webview)!!
        // Robolectric's WebView loads nothing, so the test fetches the URL it was last asked to
        // load itself.
        val page = URL(shadowOf(web).lastLoadedUrl).openConnection() as HttpURLConnection
        // Redirects are not followed, so the page's Location header can be read.
        page.instanceFollowRedirects = false
        println("  the 3DS page is passed and sends the browser to ${page.getHeaderField("Location")}")
        // Reporting a page start at the redirect target stands in for the browser following it.
        // The app's WebViewClient completes the passed reply from this.
        shadowOf(web).webViewClient.onPageStarted(web, page.getHeaderField("Location"), null)
        print(passed)
        // A second 3DS dialog on the same redirect URL.
        val (cancelled, again) = threeds(payIn.str("SecureModeRedirectURL"))
        println("  the user closes the 3DS page")
        // Cancelling the dialog is what a back press does; the reply then completes as cancelled.
        again.dialog!!.cancel()
        idleUntil { cancelled.isDone }
        print(cancelled)
    }
}
