// Stand-in for the Nethone fraud profiler wrapper (com.qualeno.android.core.integrations.NethoneSdk):
// no profiler is served, so this keeps only the state the SDK drives (merchant, listener, profiling
// attempt) and collects no device data.
package com.qualeno.android.core.integrations

import android.content.Context

object NethoneSdk {

    enum class State { IDLE, PROFILING, FINISHED, CANCELLED }

    var merchantId: Int? = null
        private set
    var listenerSet = false
        private set
    var state = State.IDLE
        private set

    fun init(context: Context, merchantId: Int) {
        this.merchantId = merchantId
    }

    fun setProfilingListener() {
        listenerSet = true
    }

    fun unsetProfilingListener() {
        listenerSet = false
    }

    fun beginNethoneProfiling() {
        checkNotNull(merchantId) { "Profiler not initialized" }
        state = State.PROFILING
    }

    fun finishNethoneProfiling() {
        if (state == State.PROFILING) state = State.FINISHED
    }

    fun cancelNethoneProfiling() {
        if (state == State.PROFILING) state = State.CANCELLED
    }
}
