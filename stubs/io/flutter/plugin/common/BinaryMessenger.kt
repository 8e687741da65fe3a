// Stand-in for the Flutter embedding's io.flutter.plugin.common.BinaryMessenger (no Dart runtime, no codec):
// messages are method calls, handed as objects between the platform and whoever plays the Dart side.
package io.flutter.plugin.common

interface BinaryMessenger {
    /** Sets (or, with null, removes) the platform handler of calls Dart sends on [channel]. */
    fun setMessageHandler(channel: String, handler: MethodChannel.MethodCallHandler?)

    /** Sends a platform call to the Dart side listening on [channel]; its answer goes to [callback]. */
    fun send(channel: String, call: MethodCall, callback: MethodChannel.Result?)
}
