/*
 * Exercises the map view through a Host: centring, screenshots, scale events, following location
 * fixes, the compass, styles, base and tile layers, callouts and navigation. The scale events the
 * plugin sends are read back from the output, and geometry is compared after rounding to six
 * decimals.
 */
package com.lanvalia.lanvalia

import android.graphics.BitmapFactory
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.widget.TextView
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer
import com.esri.arcgisruntime.layers.WebTiledLayer
import com.esri.arcgisruntime.symbology.MarkerSymbol
import example.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MapViewTest {
    private fun Host.call(method: String, args: String = "") = play("call lanvalia_flutter_d $method $args")
    /**
     * Reads the centre of the visible extent as x (longitude), then y (latitude).
     */
    private fun Host.centre() = mapPlugin.mMapView!!.visibleArea.extent.center.let { listOf(it.x, it.y) }
    private fun near(x: Double, y: Double, c: List<Double>) = assertEquals(listOf(x, y), c.map { Math.round(it * 1e6) / 1e6 })
    /**
     * Pulls the digits of each "scale" value from outputs, which also covers events sent without
     * any call.
     */
    private fun Host.scales() = out.filter { "\"scale\"" in it }.map { Regex("\"scale\":\"(\\d+)").find(it)!!.groupValues[1] }

    @Test
    fun centreScreenshotAndScaleEvents() = Host().use { host ->
        host.call("upDateMapCenter", "[\"101.8\",\"36.7\"]")
        host.call("getScreenshot")
        // The screenshot answer carries the centre point that was just set, in x/y order.
        assertTrue(host.out.last().contains("maPpoint={\"x\":101.8,\"y\":36.7,"))
        host.out.clear()
        host.call("upDateMapCenter", "[\"101.9\",\"36.7\"]")     // a pan: no event
        host.mapPlugin.mMapView!!.setViewpointScaleAsync(5000.0) // a zoom: one event
        host.call("refreshView")                                  // nudged and restored
        // moveCenter nudges the scale to 4995 and restores it as well, producing the last two
        // events.
        host.call("moveCenter")
        assertEquals(listOf("5000", "4995", "5000", "4995", "5000"), host.scales())
    }

    @Test
    fun locationFollowsFixesAndFindLocationPointCentresOnIt() = Host().use { host ->
        host.call("setFindLocationState", "{\"isCenterMap1\":\"1\"}")
        host.play("gps 36.62 101.79")
        // With isCenterMap1 "1", each fix recentres the map.
        near(101.79, 36.62, host.centre())
        host.call("setFindLocationState", "{\"isCenterMap1\":\"0\"}")
        host.play("gps 36.63 101.8")
        // With "0", a fix only moves the location display, and the centre stays where it was.
        assertEquals("location 36.63 101.8", host.out.last())
        near(101.79, 36.62, host.centre())
        host.call("findLocationPoint")
        // findLocationPoint centres on the last fix even while following is off.
        near(101.8, 36.63, host.centre())
    }

    @Test
    fun compassTurnsTheMarkerAndRotationZero() {
        val sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java)
        // The orientation sensor is registered before the Host starts, so the map view can find it
        // when it subscribes.
        val compass = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION).also { shadowOf(sensors).addSensor(it) }
        Host().use { host ->
            val mapView = host.mapPlugin.mMapView!!
            mapView.setViewpointRotationAsync(30.0)
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(compass, floatArrayOf(90f, 0f, 0f)).build())
            // A compass heading of 90 with the map turned 30 leaves the heading symbol at 90 - 30
            // = 60.
            assertEquals(60f, (host.mapPlugin.mapViewClass!!.mLocationDisplay!!.headingSymbol as MarkerSymbol).angle)
            host.call("rotationZero")
            assertEquals(0.0, mapView.mapRotation, 0.0)
            // A second map view replaces the compass listener; detaching the engine removes it.
            host.mapPlugin.createMapView()
            // One listener is left after createMapView, so the old one has been unregistered
            // rather than doubled.
            assertEquals(1, shadowOf(sensors).listeners.size)
            host.play("detach")
            assertEquals(0, shadowOf(sensors).listeners.size)
        }
    }

    @Test
    fun mapStyleChangesTheScreenshot() = Host().use { host ->
        fun shot(): Int {
            host.call("getScreenshot")
            val png = File(Regex("Screenshot=(\\S+png)").find(host.out.last())!!.groupValues[1]).readBytes()
            // Reads a single pixel near the corner of the saved PNG, where the base style colour
            // shows.
            return BitmapFactory.decodeByteArray(png, 0, png.size).getPixel(9, 9)
        }
        host.call("upDateMapStyle", "dark")
        assertEquals(Color.BLACK, shot())
        host.call("upDateMapStyle", "light")
        assertEquals(Color.WHITE, shot())
        RuntimeEnvironment.setQualifiers("+night")
        // "setting" follows the system night mode, which the qualifier has just turned on.
        host.call("upDateMapStyle", "setting")
        assertEquals(Color.BLACK, shot())
        // isDarkMode "0" overrides the night qualifier, so the screenshot turns white again.
        host.call("isDarkMode", "0")
        assertEquals(Color.WHITE, shot())
    }

    @Test
    fun satelliteAndVectorTileLayers() = Host().use { host ->
        host.call("getGoogleImage", "{\"maxscale\":\"10\",\"minscale\":\"5000\"}")
        host.call("setVectorTileLayer", "{\"url\":\"http://localhost/style.json\"}")
        val map = host.mapPlugin.mMapView!!.map!!
        val tiles = map.basemap.baseLayers.single() as WebTiledLayer
        // A maxscale of "10" and a minscale of "5000" end up as 400 and 200000 on the satellite
        // layer.
        assertEquals(listOf(400.0, 200000.0), listOf(tiles.maxScale, tiles.minScale))
        assertEquals("http://localhost/style.json", (map.operationalLayers.single() as ArcGISVectorTiledLayer).uri)
    }

    @Test
    fun mapMessageCalloutsAndMapShow() = Host().use { host ->
        val mapView = host.mapPlugin.mMapView!!
        host.call("getMapMessage", "{\"title\":\"Camp\",\"content\":\"water:yes\",\"lat\":36.62,\"lng\":101.79}")
        assertEquals("Camp", mapView.callout.content.findViewById<TextView>(R.id.title).text)
        // The callout sits at the sent lat/lng, with lng as x.
        assertEquals(listOf(101.79, 36.62), mapView.callout.location.let { listOf(it.x, it.y) })
        host.call("updateCallouts", "0")
        assertFalse(mapView.callout.isShowing)
        host.call("updateCallouts", "1")
        assertTrue(mapView.callout.isShowing)
        host.call("setMapShow", "{\"isShow\":\"0\"}")
        assertEquals(View.GONE, mapView.visibility)
    }

    @Test
    fun openMapNaviStartsGeoIntentAndDrawsTheRoute() = Host().use { host ->
        host.play("gps 36.62 101.79")
        host.out.clear()
        host.call("openMapNavi", "[\"101.80\",\"36.63\"]")
        // The geo URI uses the coordinate strings exactly as sent, lat first, so "101.80" keeps
        // its trailing zero.
        assertEquals("geo:36.63,101.80?q=36.63,101.80", shadowOf(host.app).nextStartedActivity.dataString)
        val route = host.mapPlugin.mMapView!!.graphicsOverlays.flatMap { it.graphics }.single { it.geometry is Polyline }
        // The route runs from the last GPS fix to the target, so its extent spans both points.
        assertEquals(listOf(101.79, 36.62, 101.8, 36.63), route.geometry.extent.let { listOf(it.xMin, it.yMin, it.xMax, it.yMax) })
        // The view is centred on the midpoint of the route: (101.79+101.80)/2 and (36.62+36.63)/2.
        near(101.795, 36.625, host.centre())
        assertEquals(1, host.scales().size)
    }
}
