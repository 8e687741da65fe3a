// Stand-in for the Flutter embedding's io.flutter.plugin.common.PluginRegistry (its listener interfaces).
package io.flutter.plugin.common

import android.content.Intent

interface PluginRegistry {
    fun interface ActivityResultListener {
        /** True when the listener handled the result. */
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
    }
}
