/*
 * Replaces a named layer's lines. After creatGraphics, the data JSON decodes to a LineMarker list,
 * the layer's overlay is cleared, and addLineS draws the whole list.
 */
package com.lanvalia.lanvalia

import com.lanvalia.lanvalia.bean.LineMarker
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.google.gson.Gson
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

fun LanvaliaFlutterPlugin.addLineMarkersAction(call: MethodCall, result: MethodChannel.Result) {
    val layerName = call.argument<String>("layerName")
    val points = call.argument<String>("data")
    layerName?.let {
        creatGraphics(it)
    }
    points?.let {
        val line = Gson().fromJson<ArrayList<LineMarker>>(it, LineMarkersTypeToken().type)
        // Clearing first makes each call replace rather than append, so an empty JSON array
        // empties the layer.
        mapViewClass?.mapLayer?.get(layerName)?.graphics?.clear()
        val target: GraphicsOverlay? = mapViewClass?.mapLayer?.get(layerName)
        addLineS(target, line)
    }
    result.success(true)
}
