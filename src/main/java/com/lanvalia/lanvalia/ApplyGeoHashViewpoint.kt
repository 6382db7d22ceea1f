/*
 * Decodes a JSON array of geohash strings into latitude/longitude pairs and builds one geometry
 * from them in the spatial reference given by LanvaliaConstants.locationType. A single geohash
 * becomes a Point, and any other count becomes a polygon. The plugin's map view is then moved on
 * the main thread. With a non-empty "scale" argument it is centred on the geometry's extent centre
 * at that scale; otherwise it is fitted to the extent.
 */
package com.lanvalia.lanvalia

import ch.hsr.geohash.GeoHash

import com.lanvalia.lanvalia.bean.LatLng
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PolygonBuilder
import com.esri.arcgisruntime.geometry.SpatialReference
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.flutter.plugin.common.MethodCall

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun applyGeoHashViewpoint(call: MethodCall, lanvaliaFlutterPlugin: LanvaliaFlutterPlugin) {
    val data = call.argument<String>("data")
    val scale = call.argument<String>("scale")
    if (data != null) {
        val gson = Gson()
        val listType = object : TypeToken<List<String?>>() {}.type
        val datas: List<String?> = gson.fromJson(data, listType)
        val geoList = mutableListOf<LatLng>()
        if (datas.isNotEmpty()) {
            datas.forEach { s ->
                var wgs84Point = GeoHash.fromGeohashString(s).originatingPoint
                geoList.add(LatLng(wgs84Point.latitude, wgs84Point.longitude))
            }
        }
        var geomertyResult: Geometry? = null
        // Exactly one geohash gives a Point; an empty array also falls through to the polygon
        // branch.
        if (geoList.size == 1) {
            geomertyResult =
                Point(geoList[0].longitude, geoList[0].latitude, SpatialReference.create(LanvaliaConstants.locationType))
        } else {
            val pl = PolygonBuilder(SpatialReference.create(LanvaliaConstants.locationType))
            geoList.forEach { it ->
                val addPoint =
                    Point(it.longitude, it.latitude, SpatialReference.create(LanvaliaConstants.locationType))
                pl.addPoint(addPoint)
            }
            geomertyResult = pl.toGeometry()
        }

        // Decoding and geometry building run in the caller's context, and only the map view calls
        // are made on Dispatchers.Main.
        withContext(Dispatchers.Main) {
            if (geomertyResult != null) {
                if (!scale.isNullOrEmpty()) {
                    lanvaliaFlutterPlugin.mMapView?.setViewpointCenterAsync(
                        geomertyResult.extent.center,
                        scale.toDouble()
                    )
                } else {
                    // With no scale, the whole extent of the geometry is fitted into the view.
                    lanvaliaFlutterPlugin.mapViewClass?.mMapView?.setViewpointGeometryAsync(
                        geomertyResult.extent
                    )
                }
            }

        }
    }


}
