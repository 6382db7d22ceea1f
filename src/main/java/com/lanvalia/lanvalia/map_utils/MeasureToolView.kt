/*
 * Keeps the vertices of one measurement and redraws a single overlay after every change. start
 * adds the overlay and begins a new shape; addPoint, prev and next edit the vertex list; draw
 * shows the line or polygon, a mark at each vertex and a geodesic length or area label. Vertices
 * are stored projected to locationType. prev and next work as undo and redo, and adding a point
 * clears the redo list.
 */
package com.lanvalia.lanvalia.map_utils

import android.content.Context
import android.graphics.Color

import com.lanvalia.lanvalia.LanvaliaConstants
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PolygonBuilder
import com.esri.arcgisruntime.geometry.PolylineBuilder
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.arcgisruntime.symbology.TextSymbol

import kotlin.math.abs

/**
 * Draws the measured line or polygon in its own overlay: vertices (lat/lng), vertex marks and the
 * geodesic length (m/km) or area (m²/km²).
 */
class MeasureToolView(context: Context, private val mapView: MapView) {

    private val overlay = GraphicsOverlay()
    private val points = mutableListOf<Point>()
    /**
     * This is the redo stack. With A, B, C, prev leaves A, B and undone [C]; next moves C back.
     */
    private val undone = mutableListOf<Point>()
    private var isPolygon = false
    internal var isMeasuring = false
    var isShow = true
        set(value) {
            field = value
            overlay.isVisible = value
        }

    fun start(isPolygon: Boolean) {
        clear()
        this.isPolygon = isPolygon
        isMeasuring = true
        // The overlay is added only once, so repeated starts do not stack duplicate overlays on
        // the map.
        if (!mapView.graphicsOverlays.contains(overlay)) mapView.graphicsOverlays.add(overlay)
    }

    fun addPoint(mapPoint: Point) {
        // A point that cannot be projected is dropped, but redo is still cleared and the shape
        // redrawn.
        point(mapPoint)?.let { points.add(it) }
        undone.clear()
        draw()
    }

    fun close() {
        clear()
        isMeasuring = false
    }

    fun clear() {
        points.clear()
        undone.clear()
        draw()
    }

    /**
     * It returns a copy, so later edits do not change the caller's list.
     */
    fun end(): List<Point>? {
        isMeasuring = false
        return points.toList()
    }

    fun next() {
        if (undone.isNotEmpty()) points.add(undone.removeAt(undone.lastIndex))
        draw()
    }

    fun prev() {
        if (points.isNotEmpty()) undone.add(points.removeAt(points.lastIndex))
        draw()
    }

    fun release() {
        close()
        mapView.graphicsOverlays.remove(overlay)
    }

    private fun draw() {
        overlay.graphics.clear()
        // With fewer than two vertices, only the vertex marks are drawn, with no line and no
        // label.
        if (points.size > 1) {
            val sr = SpatialReference.create(LanvaliaConstants.locationType)
            val line = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.RED, 2f)
            // A polygon needs three vertices, so a polygon measure with two vertices shows a line
            // and its length.
            val text = if (isPolygon && points.size > 2) {
                val polygon = PolygonBuilder(sr).also { b -> points.forEach { b.addPoint(it) } }.toGeometry()
                overlay.graphics.add(Graphic(polygon, SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.argb(60, 255, 0, 0), line)))
                // abs keeps the label positive whatever sign the engine returns. For example,
                // 2,500,000 m² is shown as 2.50 km².
                val area = abs(GeometryEngine.areaGeodetic(polygon))
                if (area < 1_000_000) "%.2f m²".format(area) else "%.2f km²".format(area / 1_000_000)
            } else {
                val polyline = PolylineBuilder(sr).also { b -> points.forEach { b.addPoint(it) } }.toGeometry()
                overlay.graphics.add(Graphic(polyline, line))
                val length = GeometryEngine.lengthGeodetic(polyline)
                // For example, 850 m shows as 850.00 m, and 1234.5 m becomes 1.2345 km, shown as
                // 1.23 km.
                if (length < 1000) "%.2f m".format(length) else "%.2f km".format(length / 1000)
            }
            // The label sits at the last vertex and is bottom-aligned, so it appears just above
            // that point.
            overlay.graphics.add(Graphic(points.last(), TextSymbol(14f, text, Color.BLACK,
                TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.BOTTOM)))
        }
        // Every vertex gets a mark, including a lone first point that has no line yet.
        points.forEach { overlay.graphics.add(Graphic(it, SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 8f))) }
    }
}
