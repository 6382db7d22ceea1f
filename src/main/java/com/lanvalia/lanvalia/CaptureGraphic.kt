package com.lanvalia.lanvalia

import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.view.Graphic

/** The first graphic under the map point, found synchronously. */
fun LanvaliaFlutterPlugin.captureGraphic(point: Point): Graphic? = mMapView?.let { mapView ->
    mapView.identifyGraphicsOverlaysAsync(mapView.locationToScreen(point), 10.0, false, 10).get()
        .flatMap { it.graphics }.firstOrNull()
}
