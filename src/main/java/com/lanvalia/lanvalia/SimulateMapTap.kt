package com.lanvalia.lanvalia

import android.os.SystemClock
import android.view.MotionEvent
import com.esri.arcgisruntime.geometry.Point

//模拟点击地图
fun LanvaliaFlutterPlugin.simulateMapTap(point: Point?) {
    // Does nothing when no map view exists.
    val mapView = mMapView
    if (mapView != null) {
        // convert the map point to a screen point
        val screenPoint = mapView.locationToScreen(point)
        // Both events share one timestamp so the map sees an instant tap at the screen position of
        // point.
        val uptimeMillis = SystemClock.uptimeMillis()
        // create a motion event
        val downEvent = MotionEvent.obtain(
            uptimeMillis, uptimeMillis,
            MotionEvent.ACTION_DOWN, screenPoint.x.toFloat(), screenPoint.y.toFloat(), 0
        )
        val upEvent = MotionEvent.obtain(
            uptimeMillis, uptimeMillis,
            MotionEvent.ACTION_UP, screenPoint.x.toFloat(), screenPoint.y.toFloat(), 0
        )
        // dispatch event to the map via onTouchEvent
        mapView.onTouchEvent(downEvent)
        // The up event is sent only for a non-null point; with null only the down event is
        // dispatched.
        if (point != null) {
            mapView.onTouchEvent(upEvent)
        }
    }
}
