package com.lanvalia.lanvalia

import android.view.View

import io.flutter.plugin.platform.PlatformView

/** The platform view shows the plug-in's map view; disposing it releases that map. */
class LanvaliaFlutterView(private val mapView: View, private val plugin: LanvaliaFlutterPlugin) : PlatformView {
    override fun getView(): View = mapView

    /**
     * Releases through the plug-in, so whichever map view class it holds now is released.
     */
    override fun dispose() {
        plugin.mapViewClass?.release()
    }
}
