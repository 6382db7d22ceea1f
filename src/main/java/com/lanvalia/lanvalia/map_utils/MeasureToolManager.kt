/*
 * Passes measure commands and taps on to a MeasureToolView. Start, clear and stop forward to the
 * view, and a tap becomes a vertex only while the view is measuring.
 */
package com.lanvalia.lanvalia.map_utils

import android.view.MotionEvent

import com.esri.arcgisruntime.mapping.view.MapView

/**
 * While measuring, each single tap adds a vertex to the measure tool view.
 */
class MeasureToolManager(private val view: MeasureToolView, private val mapView: MapView) {

    fun startMeasure(isPolygon: Boolean) {
        view.start(isPolygon)
    }

    /**
     * When not measuring it returns false, and the touch listener passes that on as its own tap
     * result.
     */
    fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        if (!view.isMeasuring) return false
        view.addPoint(mapView.screenToLocation(android.graphics.Point(e.x.toInt(), e.y.toInt())))
        return true
    }

    fun clearMeasure() {
        view.clear()
    }

    fun stopMeasure() {
        view.isMeasuring = false
    }

    fun release() {
        stopMeasure()
    }
}
