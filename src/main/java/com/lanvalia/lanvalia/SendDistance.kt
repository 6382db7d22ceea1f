/*
 * Sends Flutter the shortest distance between two ArcGIS geometries, as a string.
 */
package com.lanvalia.lanvalia

import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import io.flutter.plugin.common.MethodChannel

suspend fun sendDistance(
    lineLength: Geometry,
    pointLength: Geometry,
    result: MethodChannel.Result
) {
    // The result is in the units of the geometries' spatial reference.
    val distance = GeometryEngine.distanceBetween(lineLength, pointLength)
    // A value such as 12.5 reaches Flutter as "12.5".
    result.success(distance.toString())
}
