package com.lanvalia.lanvalia

import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.mapping.view.MapView

/**
 * Centres the map at the [lng, lat] in points.
 */
fun setMapCenter(points: MutableList<String>, mapView: MapView?) {
    // A null map view does nothing; non-numeric text throws NumberFormatException.
    mapView?.setViewpointCenterAsync(
        Point(points[0].toDouble(), points[1].toDouble(), SpatialReference.create(LanvaliaConstants.locationType))
    )
}
