/*
 * Runs the measuring tool with three scripted taps that form an L-shape and reads the figures
 * drawn as TextSymbols on visible overlays. endMeasure answers the tapped points as LatLng JSON.
 * The tests go through line and area modes, then undo and redo, hide, clear, and reset back to
 * normal tap handling.
 */
package com.lanvalia.lanvalia.map_utils

import com.esri.arcgisruntime.symbology.TextSymbol
import com.google.gson.Gson
import com.lanvalia.lanvalia.bean.LatLng
import example.Host
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeasureTest {
    /** Three taps: 101.77,36.60 -> 101.78,36.60 -> 101.78,36.61. */
    private fun Host.measure(type: String) {
        // drawMeasurement has to come before the taps; without it the taps go to marker handling.
        play("call lanvalia_flutter_d drawMeasurement $type")
        listOf("101.77 36.60", "101.78 36.60", "101.78 36.61").forEach { play("tap $it") }
    }

    /** The measure figures on visible overlays. */
    private fun Host.shown() = mapPlugin.mMapView!!.graphicsOverlays.filter { it.isVisible }
        .flatMap { it.graphics }.mapNotNull { (it.symbol as? TextSymbol)?.text }

    /**
     * Each call ends measuring and parses the points from the answer, so the count shows the
     * current vertex list.
     */
    private fun Host.end(): List<LatLng> {
        play("call lanvalia_flutter_d endMeasure")
        return Gson().fromJson(out.last().removePrefix("endMeasure -> "), Array<LatLng>::class.java).toList()
    }

    @Test
    fun measuresALine() = Host().use { host ->
        host.measure("line")
        // By hand: 893 m east + 1108 m north on WGS84 (haversine 2001 m).
        assertEquals(listOf("2.00 km"), host.shown())
        val points = host.end()
        // The three points come back in tap order, so the last one is the northern corner.
        assertEquals(3, points.size)
        assertEquals(36.61, points[2].latitude, 1e-4)
        assertEquals(101.78, points[2].longitude, 1e-4)
    }

    @Test
    fun measuresAnArea() = Host().use { host ->
        host.measure("polygon")
        // By hand: half of 893 m x 1108 m = 494,700 m².
        assertEquals("4947", host.shown().single().take(4))
        assertEquals(" m²", host.shown().single().takeLast(3))
    }

    @Test
    fun undoRedoStopClearAndReset() = Host().use { host ->
        host.measure("line")
        host.play("call lanvalia_flutter_d stopMeasure")
        // After stopMeasure this tap adds no point, so the undo below goes from 3 to 2.
        host.play("tap 101.77 36.61")
        host.play("call lanvalia_flutter_d prevMeasure")
        assertEquals(2, host.end().size)
        host.play("call lanvalia_flutter_d nextMeasure")
        // nextMeasure brings back the undone point.
        assertEquals(3, host.end().size)
        host.play("call lanvalia_flutter_d drawMeasurementShow 0")
        // drawMeasurementShow 0 hides the overlays, so shown() finds nothing.
        assertEquals(emptyList<String>(), host.shown())
        host.play("call lanvalia_flutter_d clearMeasure")
        assertEquals(emptyList<LatLng>(), host.end())
        host.play("call lanvalia_flutter_d resetMeasureTool")
        host.play("tap 101.77 36.60")
        host.play("wait 1000")
        // After resetMeasureTool a tap is handled as a map tap again and sends noPopClickMarker
        // once the delay has passed.
        assertEquals(true, host.out.last().startsWith("event {\"method\":\"noPopClickMarker\""))
    }
}
