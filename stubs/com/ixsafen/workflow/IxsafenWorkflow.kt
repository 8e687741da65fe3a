// Stand-in for the identity-verification SDK's com.ixsafen.workflow.IxsafenWorkflow (device-and-server flow;
// not served here). The flow is WorkflowActivity; its result code tells how it ended.
package com.ixsafen.workflow

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ixsafen.android.sdk.capture.ExitCode

/**
 * create() ignores its context and passes the SDK token and run id to WorkflowActivity as extras.
 * handleActivityResult maps RESULT_OK to completion and RESULT_CANCELED to the exit-code extra
 * (default USER_LEFT_ACTIVITY); any other code becomes a WorkflowException.
 */
interface IxsafenWorkflow {
    /** Starts the workflow's flow activity for result. */
    fun startActivityForResult(activity: Activity, requestCode: Int, workflowConfig: WorkflowConfig)

    /** Turns the flow activity's result into one call of [resultListener]. */
    fun handleActivityResult(resultCode: Int, intent: Intent?, resultListener: ResultListener)

    interface ResultListener {
        fun onUserCompleted()
        fun onUserExited(exitCode: ExitCode)
        fun onException(exception: WorkflowException)
    }

    class WorkflowException(message: String) : Exception(message)

    companion object {
        fun create(context: Context): IxsafenWorkflow = object : IxsafenWorkflow {
            override fun startActivityForResult(activity: Activity, requestCode: Int, workflowConfig: WorkflowConfig) {
                val intent = Intent(activity, WorkflowActivity::class.java)
                    .putExtra(WorkflowActivity.EXTRA_SDK_TOKEN, workflowConfig.sdkToken)
                    .putExtra(WorkflowActivity.EXTRA_WORKFLOW_RUN_ID, workflowConfig.workflowRunId)
                activity.startActivityForResult(intent, requestCode)
            }

            override fun handleActivityResult(resultCode: Int, intent: Intent?, resultListener: ResultListener) {
                when (resultCode) {
                    Activity.RESULT_OK -> resultListener.onUserCompleted()
                    Activity.RESULT_CANCELED -> resultListener.onUserExited(
                        intent?.getStringExtra(WorkflowActivity.EXTRA_EXIT_CODE)?.let { ExitCode.valueOf(it) }
                            ?: ExitCode.USER_LEFT_ACTIVITY
                    )
                    else -> resultListener.onException(
                        WorkflowException(intent?.getStringExtra(WorkflowActivity.EXTRA_ERROR) ?: "Workflow failed")
                    )
                }
            }
        }
    }
}
