/*
 * Replaces a named layer's polygons. After creatGraphics, the data JSON decodes through
 * PolygonMarkersTypeToken into a list, the overlay is cleared, and addAreaS receives the list.
 */
package com.lanvalia.lanvalia

import com.lanvalia.lanvalia.bean.PolygonMarker
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.google.gson.Gson
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

fun LanvaliaFlutterPlugin.addPolygonMarkersAction(call: MethodCall, result: MethodChannel.Result) {
    val layerName = call.argument<String>("layerName")
    val polygonJson = call.argument<String>("data")
    layerName?.let {
        creatGraphics(it)
    }
    polygonJson?.let {
        val jsons = Gson().fromJson<ArrayList<PolygonMarker>>(it, PolygonMarkersTypeToken().type)
        mapViewClass?.mapLayer?.get(layerName)?.graphics?.clear()
        val target: GraphicsOverlay? = mapViewClass?.mapLayer?.get(layerName)
        addAreaS(target, jsons)
    }
    // This is reached only if decoding did not throw, and missing data still reports true.
    result.success(true)
}
