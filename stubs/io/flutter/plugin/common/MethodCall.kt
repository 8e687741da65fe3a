// Stand-in for the Flutter embedding's io.flutter.plugin.common.MethodCall.
package io.flutter.plugin.common

class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?) {

    /** The value of [key] in a map argument; null when absent or when the arguments are no map. */
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = (arguments as? Map<*, *>)?.get(key) as T?
}
