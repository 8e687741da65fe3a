// Stand-in for the Flutter embedding's io.flutter.embedding.engine.FlutterEngine: no Dart VM, no rendering;
// it holds the messenger and the plugins.
package io.flutter.embedding.engine

import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.plugins.FlutterEngineConnectionRegistry
import io.flutter.embedding.engine.plugins.PluginRegistry
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface

class FlutterEngine {
    val dartExecutor = DartExecutor()
    private val registry = FlutterEngineConnectionRegistry(this)

    val plugins: PluginRegistry
        get() = registry

    val activityControlSurface: ActivityControlSurface
        get() = registry

    /** Detaches and removes every plugin. */
    fun destroy() {
        registry.destroy()
    }
}
