// Stand-in for the verification SDK's session (com.garsavex.Sdk and its session screen): the real one runs the
// camera, microphone and NFC steps against the verification server, which are not had here. The session screen
// returns a com.garsavex.Result: DONE when the user submits, CANCELED when the user closes it, and
// ERROR SESSION_ERROR for a session URL that is not an http(s) address.
package com.garsavex

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

object Sdk {
    const val EXTRA_SESSION_URL = "com.garsavex.SESSION_URL"
    const val EXTRA_INTEGRATION = "com.garsavex.INTEGRATION"

    /** The intent that starts the session at [sessionUrl]; [integration] names the wrapper that starts it. */
    fun createLaunchIntent(context: Context, sessionUrl: String, integration: String): Intent =
        Intent(context, SessionActivity::class.java)
            .putExtra(EXTRA_SESSION_URL, sessionUrl)
            .putExtra(EXTRA_INTEGRATION, integration)
}

class SessionActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sessionUrl = Uri.parse(intent.getStringExtra(Sdk.EXTRA_SESSION_URL).orEmpty())
        if (sessionUrl.scheme !in listOf("http", "https") || sessionUrl.host.isNullOrEmpty()) {
            finishWith(Result(Result.Status.ERROR, Result.Error.SESSION_ERROR))
            return
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = "Session ${sessionUrl.lastPathSegment}" })
            addView(Button(context).apply { text = "Submit"; setOnClickListener { submit() } })
            addView(Button(context).apply { text = "Close"; setOnClickListener { close() } })
        })
    }

    /** The user went through the steps and submitted them. */
    fun submit() = finishWith(Result(Result.Status.DONE, null))

    /** The user closed the session. */
    fun close() = finishWith(Result(Result.Status.CANCELED, null))

    @Deprecated("Deprecated in Android")
    override fun onBackPressed() {
        close()
    }

    private fun finishWith(result: Result) {
        setResult(RESULT_OK, Intent().putExtra(Result.INTENT_EXTRA_RESULT, result))
        finish()
    }
}
