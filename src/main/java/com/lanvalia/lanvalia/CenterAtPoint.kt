/*
 * Wraps the plug-in's map view so callers can read the visible extent or move the viewpoint; with
 * a null view, reads give null and moves do nothing.
 */
package com.lanvalia.lanvalia

import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.view.MapView

/** The map view's target: targetExtent is the current visible extent. */
class CenterViewpoint(private val mapView: MapView?) {
    val targetExtent: Envelope? get() = mapView?.visibleArea?.extent

    fun setTargetExtentAsync(envelope: Envelope) {
        mapView?.setViewpointGeometryAsync(envelope)
    }

    fun setTargetCenterAsync(point: Point) {
        mapView?.setViewpointCenterAsync(point)
    }
}

fun LanvaliaFlutterPlugin.centerAtPoint(point: Point) = CenterViewpoint(mMapView)
