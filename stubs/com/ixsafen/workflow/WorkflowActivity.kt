// Stand-in for the identity-verification SDK's flow screen (camera capture and server checks are not had here):
// the user completes the workflow or leaves it; a blank SDK token fails it at once.
package com.ixsafen.workflow

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ixsafen.android.sdk.capture.ExitCode

class WorkflowActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getStringExtra(EXTRA_SDK_TOKEN).isNullOrBlank()) {
            fail("Invalid SDK token")
            return
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = "Workflow ${intent.getStringExtra(EXTRA_WORKFLOW_RUN_ID)}" })
            addView(Button(context).apply { text = "Complete"; setOnClickListener { complete() } })
            addView(Button(context).apply { text = "Leave"; setOnClickListener { exit() } })
        })
    }

    /** The user went through every step. */
    fun complete() {
        setResult(RESULT_OK, Intent())
        finish()
    }

    /** The user left the flow. */
    fun exit() {
        setResult(RESULT_CANCELED, Intent().putExtra(EXTRA_EXIT_CODE, ExitCode.USER_LEFT_ACTIVITY.name))
        finish()
    }

    @Deprecated("Deprecated in Android")
    override fun onBackPressed() {
        exit()
    }

    private fun fail(message: String) {
        setResult(RESULT_FIRST_USER, Intent().putExtra(EXTRA_ERROR, message))
        finish()
    }

    companion object {
        const val EXTRA_SDK_TOKEN = "com.ixsafen.workflow.SDK_TOKEN"
        const val EXTRA_WORKFLOW_RUN_ID = "com.ixsafen.workflow.WORKFLOW_RUN_ID"
        const val EXTRA_EXIT_CODE = "com.ixsafen.workflow.EXIT_CODE"
        const val EXTRA_ERROR = "com.ixsafen.workflow.ERROR"
    }
}
