/*
 * Carries one step status, built through the Builder, which yields NOT_STARTED when status is
 * never called.
 */
package com.qualeno.android.core.model.request

import com.qualeno.android.core.model.objectclass.StepStatus

class TimelineStatusRequest private constructor(
    val status: StepStatus
) {
    data class Builder(private var status: StepStatus = StepStatus.NOT_STARTED) {
        fun status(status: StepStatus) = apply { this.status = status }
        fun build() = TimelineStatusRequest(
            status = status
        )
    }
}
