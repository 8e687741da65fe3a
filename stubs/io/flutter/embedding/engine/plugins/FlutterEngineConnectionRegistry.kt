// Stand-in for the Flutter embedding's engine-plugin connection: attaches plugins to the engine and the activity,
// and hands activity results to the plugins' listeners.
package io.flutter.embedding.engine.plugins

import android.app.Activity
import android.content.Intent
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener

/**
 * Attaches only activities; unlike Flutter's registry, it does not attach services, broadcast
 * receivers or content providers, and attachToActivity takes no Lifecycle.
 */
internal class FlutterEngineConnectionRegistry(engine: FlutterEngine) : PluginRegistry, ActivityControlSurface {
    private val pluginBinding = FlutterPlugin.FlutterPluginBinding(engine.dartExecutor)
    private val plugins = LinkedHashMap<Class<*>, FlutterPlugin>()
    private var activityBinding: Binding? = null

    override fun add(plugin: FlutterPlugin) {
        if (plugins.containsKey(plugin.javaClass)) return
        plugins[plugin.javaClass] = plugin
        plugin.onAttachedToEngine(pluginBinding)
        val binding = activityBinding
        if (binding != null && plugin is ActivityAware) plugin.onAttachedToActivity(binding)
    }

    override fun attachToActivity(activity: Activity) {
        detachFromActivity()
        val binding = Binding(activity)
        activityBinding = binding
        plugins.values.filterIsInstance<ActivityAware>().forEach { it.onAttachedToActivity(binding) }
    }

    override fun detachFromActivity() {
        if (activityBinding == null) return
        plugins.values.filterIsInstance<ActivityAware>().forEach { it.onDetachedFromActivity() }
        activityBinding = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        activityBinding?.onActivityResult(requestCode, resultCode, data) ?: false

    fun destroy() {
        detachFromActivity()
        plugins.values.forEach { it.onDetachedFromEngine(pluginBinding) }
        plugins.clear()
    }

    private class Binding(override val activity: Activity) : ActivityPluginBinding {
        private val listeners = LinkedHashSet<ActivityResultListener>()

        override fun addActivityResultListener(listener: ActivityResultListener) {
            listeners.add(listener)
        }

        override fun removeActivityResultListener(listener: ActivityResultListener) {
            listeners.remove(listener)
        }

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
            var handled = false
            for (listener in listeners.toList()) {
                handled = listener.onActivityResult(requestCode, resultCode, data) || handled
            }
            return handled
        }
    }
}
