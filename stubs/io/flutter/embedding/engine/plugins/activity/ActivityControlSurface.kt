// Stand-in for the Flutter embedding's io.flutter.embedding.engine.plugins.activity.ActivityControlSurface.
package io.flutter.embedding.engine.plugins.activity

import android.app.Activity
import android.content.Intent

interface ActivityControlSurface {
    /**
     * Flutter's attach also takes a Lifecycle; here only the Activity.
     */
    fun attachToActivity(activity: Activity)
    fun detachFromActivity()
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
}
