/*
 * Waits 800 ms, then on the main thread creates the method and event channels on the given
 * messenger, stores them in the plugin's companion fields, and registers the plugin as the handler
 * for both.
 */
package com.lanvalia.lanvalia

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun attachChannelsAfterDelay(messenger: BinaryMessenger, plugin: LanvaliaFlutterPlugin) {
    delay(800)
    withContext(Dispatchers.Main) {
        LanvaliaFlutterPlugin.channel = MethodChannel(messenger, "com.qqsl.lanvalia_flutter")
        LanvaliaFlutterPlugin.eventChannel = EventChannel(messenger, "com.qqsl.lanvalia_flutter_events")
        // eventChannel is a nullable field, hence the ?. call here.
        LanvaliaFlutterPlugin.eventChannel?.setStreamHandler(plugin)
        LanvaliaFlutterPlugin.channel.setMethodCallHandler(plugin)
        println("onAttachedToEngine: ${plugin.hashCode()}")
    }
}
