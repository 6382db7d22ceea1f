/*
 * Starts the Host and checks that both plugins are attached and that the map view is registered
 * under mapId. Calls to either channel are answered, and detaching the map plugin releases its
 * view. It also checks that a plain string argument reaches the upDateMapStyle branch.
 */
package com.lanvalia.lanvalia

import com.esri.arcgisruntime.mapping.view.MapView
import example.Host
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.platform.PlatformViewRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun hostAttachesBothPluginsAndCreatesTheMapView() = Host().use { host ->
        assertTrue(host.mapView is MapView)
        assertEquals(host.mapView, host.mapPlugin.mapViewClassS[LanvaliaFlutterPlugin.mapId]?.mMapView)
        host.play("call flutter_tencent_location getPlatformVersion")
        host.play("call lanvalia_flutter_d getScreenshot")
        assertTrue(host.out.contains("getPlatformVersion -> Android 15"))
        // A fresh map reports scale 20000, and the screenshot is saved under a name containing
        // "screenshot-".
        assertTrue(host.out.any { it.startsWith("getScreenshot -> {mapScale=20000.0") && it.contains("screenshot-") })
        host.mapPlugin.onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding(host.app, host.messenger, PlatformViewRegistry()))
        // settle(0) lets posted work run, because the map view is released after the detach call
        // returns.
        host.settle(0)
        assertEquals(null, host.mapPlugin.mapViewClass?.mMapView)
    }

    @Test
    fun stringArgumentReachesItsBranch() = Host().use { host ->
        host.play("call lanvalia_flutter_d upDateMapStyle dark")
        assertEquals(true, host.mapPlugin.isDarkMode)
    }
}
