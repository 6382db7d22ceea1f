// Stand-in for the ArcGIS Runtime SDK: builders of a one-part polyline or polygon.
package com.esri.arcgisruntime.geometry

/**
 * There is no addPart or parts list here, unlike the SDK's builders, which can hold several parts.
 */
abstract class MultipartBuilder internal constructor(val spatialReference: SpatialReference?) {
    internal val points = mutableListOf<Point>()

    fun addPoint(point: Point) {
        points.add(point)
    }

    fun addPoint(x: Double, y: Double) {
        points.add(Point(x, y, spatialReference))
    }
}

class PolylineBuilder(spatialReference: SpatialReference?) : MultipartBuilder(spatialReference) {
    fun toGeometry() = Polyline(listOf(points.toList()), spatialReference)
}

class PolygonBuilder(spatialReference: SpatialReference?) : MultipartBuilder(spatialReference) {
    fun toGeometry() = Polygon(listOf(points.toList()), spatialReference)
}
