/*
 * Decodes a JSON array of geohashes into a point, polyline or polygon chosen by geomType (0, 1 or
 * 2), and parses one LatLng from the "latlng" JSON argument. Both are projected into spatial
 * reference 4524 with GeometryEngine and handed, with the channel result, to sendDistance on the
 * main thread. The geometry stays null when data is null, the list is empty or geomType is outside
 * 0 to 2. In those cases nothing here replies to result.
 */
package com.lanvalia.lanvalia

import ch.hsr.geohash.GeoHash

import com.lanvalia.lanvalia.bean.LatLng
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PolygonBuilder
import com.esri.arcgisruntime.geometry.PolylineBuilder
import com.esri.arcgisruntime.geometry.SpatialReference
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun projectLatLngs(call: MethodCall, result: MethodChannel.Result){
    val data = call.argument<String>("data")
    val latlng = call.argument<String>("latlng")
    val geomType = call.argument<Int>("geomType")


    if(data != null) {
        val gson = Gson()
        val listType = object : TypeToken<List<String?>>() {}.type
        val datas: List<String?>? = gson.fromJson(data, listType)
        // latlng must hold JSON for a single LatLng; it is parsed before the geohash list is
        // checked for content.
        val point: LatLng = gson.fromJson(latlng, object : TypeToken<LatLng>() {})
        // Point takes longitude as x and latitude as y, so the LatLng fields are swapped here.
        val sendPoint = Point(point.longitude, point.latitude, SpatialReference.create(LanvaliaConstants.locationType))
        val geoList = mutableListOf<LatLng>()
        var geomertyResult: Geometry? = null
        if (!datas.isNullOrEmpty()) {
            datas.forEach { s ->
                var wgs84Point = GeoHash.fromGeohashString(s).originatingPoint
                geoList.add(LatLng(wgs84Point.latitude, wgs84Point.longitude))
            }
            // geomType 0 keeps only the first decoded geohash and ignores the rest.
            if (geomType == 0) {
                val point =
                    Point(geoList[0].longitude, geoList[0].latitude, SpatialReference.create(LanvaliaConstants.locationType))
                geomertyResult = point
            }
            // geomType 1 links every point in array order into a polyline; geomType 2 below uses
            // the same order for a polygon.
            if (geomType == 1) {
                val pl = PolylineBuilder(SpatialReference.create(LanvaliaConstants.locationType))
                geoList.forEach { it ->
                    val addPoint =
                        Point(it.longitude, it.latitude, SpatialReference.create(LanvaliaConstants.locationType))
                    pl.addPoint(addPoint)
                }
                geomertyResult = pl.toGeometry()
            }
            if (geomType == 2) {
                val pl = PolygonBuilder(SpatialReference.create(LanvaliaConstants.locationType))
                geoList.forEach { it ->
                    val addPoint =
                        Point(it.longitude, it.latitude, SpatialReference.create(LanvaliaConstants.locationType))
                    pl.addPoint(addPoint)
                }
                geomertyResult = pl.toGeometry()
            }
        }

        if (geomertyResult != null) {
            // The point and the geometry are projected into the same spatial reference, so
            // sendDistance receives both in one coordinate system.
            val p = GeometryEngine.project(sendPoint, SpatialReference.create(4524))
            val polyline =
                GeometryEngine.project(geomertyResult, SpatialReference.create(4524))
            // result is passed on to sendDistance rather than answered here.
            withContext(Dispatchers.Main) {
                sendDistance(polyline, p, result)
            }
        }
    }
}
