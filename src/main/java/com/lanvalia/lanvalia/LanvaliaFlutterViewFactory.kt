/*
 * Supplies the Flutter platform view for the map: each create call asks the plugin for a new map
 * view and wraps it, with the plugin, in a LanvaliaFlutterView.
 */
package com.lanvalia.lanvalia

import android.content.Context

import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class LanvaliaFlutterViewFactory(private val plugin: LanvaliaFlutterPlugin) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {

    override fun create(context: Context, id: Int, args: Any?): PlatformView {
        val creationParams = args as Map<String, Any>
        return LanvaliaFlutterView(plugin.createMapView(), plugin)
    }
}
