/*
 * Shows one polygon on a named layer. After creatGraphics, the data JSON becomes a PolygonMarker,
 * the overlay is cleared, and addAreaS draws it.
 */
package com.lanvalia.lanvalia

import com.lanvalia.lanvalia.bean.PolygonMarker
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.google.gson.Gson
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

fun LanvaliaFlutterPlugin.addPolygonMarkerAction(call: MethodCall, result: MethodChannel.Result) {
    val layerName = call.argument<String>("layerName")
    val polygonJson = call.argument<String>("data")
    layerName?.let {
        creatGraphics(it)
    }
    polygonJson?.let {
        val jsonMarker = Gson().fromJson<PolygonMarker>(it, PolygonMarkerTypeToken().type)
        // Unlike the single point and line actions, this clears the layer, so the polygon replaces
        // its contents.
        mapViewClass?.mapLayer?.get(layerName)?.graphics?.clear()
        val target: GraphicsOverlay? = mapViewClass?.mapLayer?.get(layerName)
        val jsonMarkers = listOf(jsonMarker)
        addAreaS(target, jsonMarkers)
    }
    result.success(true)
}
