/*
 * Drives the 3-D Secure dialog fragment under Robolectric and checks which listener callback each
 * outcome produces. Every test opens the fragment through open, which hands it the activity, the
 * return URL, a redirect URL and the shared listener, then waits for its view. The listener turns
 * each callback into a string in events, so comparing the whole list also proves that no second
 * callback fired.
 */
package com.qualeno.android.checkout

import com.qualeno.TestApi
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import androidx.fragment.app.FragmentActivity
import com.google.android.material.appbar.MaterialToolbar
import com.qualeno.android.checkout.ui.ThreedsBottomDialogFragment
import com.qualeno.android.core.Qualeno
import com.qualeno.android.core.exception.QualenoException
import com.qualeno.android.core.exception.ThreedsException
import com.qualeno.android.core.util.ResultCode
import com.qualeno.android.core.util.TransactionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ThreedsBottomDialogFragmentTest {
    private lateinit var activity: FragmentActivity
    /**
     * Holds one string per listener callback, in arrival order. JUnit builds a new instance for
     * each test method, so each test starts with an empty list.
     */
    private val events = mutableListOf<String>()
    private val listener = object : Qualeno.OnThreedsFinishedListener {
        override fun complete(id: String?, transactionType: TransactionType, status: ResultCode) {
            events += "complete $id $transactionType $status"
        }

        override fun onCancel() {
            events += "cancel"
        }

        override fun error(exception: QualenoException) {
            // The cast assumes every error given to this listener is a ThreedsException; the
            // recorded text joins its failing URL with the cause's message.
            events += "error ${(exception as ThreedsException).url} ${exception.cause?.message}"
        }
    }

    @Before
    fun setUp() {
        activity = Sandbox.activity()
    }

    private fun open(redirectURL: String): ThreedsBottomDialogFragment {
        val fragment = ThreedsBottomDialogFragment.newInstance()
        fragment.handleThreeds(activity, Sandbox.RETURN_URL, redirectURL, listener)
        // handleThreeds shows the dialog asynchronously, so the helper idles until the view exists
        // before a test reads the toolbar or the web view.
        idleUntil { fragment.view != null }
        return fragment
    }

    @Test
    fun returnFromTheServerPageCompletes() {
        // A card is created and paid in first, so the redirect URL points to a real verification
        // page on the test server.
        val payment = activity.await { newPayIn(activity, newCard(activity).cardId!!) }
        val fragment = open(payment.redirectURL())
        assertEquals(payment.redirectURL(), shadowOf(fragment.webView()).lastLoadedUrl)
        assertEquals("3DS verification", fragment.requireView().findViewById<MaterialToolbar>(R.id.toolbar)!!.title)

        // Completing the page should report the pay-in's own id, the PAYIN type and SUCCEEDED,
        // once.
        fragment.passThreeds()
        assertEquals(listOf("complete ${payment.id()} PAYIN SUCCEEDED"), events)
    }

    @Test
    fun pageThatFailsReportsError() {
        val url = TestApi.url + "/3ds/404"
        val fragment = open(url)
        // The status is read from the server rather than written into the test. The expected
        // message joins that code with the reason phrase, as in HTTP 404 Not Found.
        val status = (URL(url).openConnection() as HttpURLConnection).responseCode
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val response = WebResourceResponse("text/html", "utf-8", status, "Not Found", emptyMap(), null)
        // Calls the installed web view client's HTTP error handler directly, with a main-frame GET
        // request for the failing URL.
        shadowOf(fragment.webView()).webViewClient.onReceivedHttpError(fragment.webView(), request, response)
        assertEquals(listOf("error $url HTTP 404 Not Found"), events)
    }

    @Test
    fun closingTheDialogCancels() {
        val fragment = open(TestApi.url + "/3ds/1")
        // The first ImageButton among the toolbar's children is taken as its navigation button.
        val toolbar = fragment.requireView().findViewById<MaterialToolbar>(R.id.toolbar)!!
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()
        // Dismissal finishes asynchronously, so the test waits until the fragment is removed
        // before it checks that exactly one cancel was reported.
        idleUntil { !fragment.isAdded }
        assertEquals(listOf("cancel"), events)
        assertFalse(fragment.isAdded)
    }
}
