// Stand-in for the Flutter embedding's io.flutter.embedding.engine.plugins.PluginRegistry.
package io.flutter.embedding.engine.plugins

interface PluginRegistry {
    /** Attaches [plugin] to the engine (and to the activity, if one is attached); a second one of a class is ignored. */
    fun add(plugin: FlutterPlugin)
}
