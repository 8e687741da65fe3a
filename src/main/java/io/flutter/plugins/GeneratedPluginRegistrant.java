/*
 * Adds the app's one Flutter plugin to the engine, and logs any exception from creating or adding
 * it instead of passing it on.
 */
package io.flutter.plugins;

import android.util.Log;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's Flutter plugins with the engine.
 */
public final class GeneratedPluginRegistrant {
  private static final String TAG = "GeneratedPluginRegistrant";

  public static void registerWith(FlutterEngine flutterEngine) {
    try {
      flutterEngine.getPlugins().add(new com.garsavex.garsavex_flutter.GarsavexFlutterPlugin());
    } catch (Exception e) {
      // After this the engine runs without the plugin, and the failure shows only in the log.
      Log.e(TAG, "Error registering plugin garsavex_flutter, com.garsavex.garsavex_flutter.GarsavexFlutterPlugin", e);
    }
  }
}
