// Stand-in for the Flutter embedding's io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding.
package io.flutter.embedding.engine.plugins.activity

import android.app.Activity
import io.flutter.plugin.common.PluginRegistry

/**
 * Unlike Flutter's binding, this one has no lifecycle and no permission-result listeners.
 */
interface ActivityPluginBinding {
    val activity: Activity
    fun addActivityResultListener(listener: PluginRegistry.ActivityResultListener)
    fun removeActivityResultListener(listener: PluginRegistry.ActivityResultListener)
}
