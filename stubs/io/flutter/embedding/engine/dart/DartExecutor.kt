// Stand-in for the Flutter embedding's io.flutter.embedding.engine.dart.DartExecutor. There is no Dart VM:
// whoever plays the Dart side (a test, an example) sends calls with invokeFromDart and reads the replies, and
// receives the platform's invokeMethod calls through setDartMethodCallHandler.
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class DartExecutor : BinaryMessenger {
    private val platformHandlers = HashMap<String, MethodChannel.MethodCallHandler>()
    private val dartHandlers = HashMap<String, (MethodCall) -> Any?>()

    val binaryMessenger: BinaryMessenger
        get() = this

    override fun setMessageHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        if (handler == null) platformHandlers.remove(channel) else platformHandlers[channel] = handler
    }

    override fun send(channel: String, call: MethodCall, callback: MethodChannel.Result?) {
        val handler = dartHandlers[channel] ?: return run { callback?.notImplemented() }
        val answer = handler(call)
        callback?.success(answer)
    }

    /**
     * The Dart side's `MethodChannel(channel).invokeMethod(method, arguments)`: the platform handler set on
     * [channel] answers into the returned reply, now or later. A channel without a handler answers
     * notImplemented; an exception thrown by the handler answers the error "error", as the engine does.
     */
    fun invokeFromDart(channel: String, method: String, arguments: Any? = null): DartReply {
        val reply = DartReply(channel, method)
        val handler = platformHandlers[channel] ?: return reply.also { it.notImplemented() }
        try {
            handler.onMethodCall(MethodCall(method, arguments), reply)
        } catch (e: RuntimeException) {
            if (reply.isDone) throw e
            reply.error("error", e.message, e.toString())
        }
        return reply
    }

    /** The Dart side's handler of the platform's invokeMethod calls on [channel]; it returns the answer. */
    fun setDartMethodCallHandler(channel: String, handler: ((MethodCall) -> Any?)?) {
        if (handler == null) dartHandlers.remove(channel) else dartHandlers[channel] = handler
    }
}

/** What the Dart side's Future of one call receives. A call is answered once, as in the engine. */
class DartReply(val channel: String, val method: String) : MethodChannel.Result {
    var isDone = false
        private set
    var value: Any? = null
        private set
    var errorCode: String? = null
        private set
    var errorMessage: String? = null
        private set
    var errorDetails: Any? = null
        private set
    var isNotImplemented = false
        private set

    private fun answer() {
        check(!isDone) { "Reply already submitted" }
        isDone = true
    }

    override fun success(result: Any?) {
        answer()
        value = result
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        answer()
        this.errorCode = errorCode
        this.errorMessage = errorMessage
        this.errorDetails = errorDetails
    }

    override fun notImplemented() {
        answer()
        isNotImplemented = true
    }

    override fun toString() = when {
        !isDone -> "pending"
        isNotImplemented -> "notImplemented"
        errorCode != null -> "error $errorCode: ${errorMessage ?: errorDetails}"
        else -> "success: $value"
    }
}
