// Stand-in for the identity-verification SDK's com.ixsafen.workflow.WorkflowConfig.
package com.ixsafen.workflow

class WorkflowConfig private constructor(val sdkToken: String, val workflowRunId: String) {
    class Builder(private val sdkToken: String, private val workflowRunId: String) {
        fun build() = WorkflowConfig(sdkToken, workflowRunId)
    }
}
