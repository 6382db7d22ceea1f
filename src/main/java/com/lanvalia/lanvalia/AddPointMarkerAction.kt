/*
 * Adds one point marker to a named layer. After creatGraphics, the data JSON becomes one
 * PointMarker, which is wrapped in a list for addPointS, and existing graphics stay.
 */
package com.lanvalia.lanvalia

import com.lanvalia.lanvalia.bean.PointMarker
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.google.gson.Gson
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

fun LanvaliaFlutterPlugin.addPointMarkerAction(call: MethodCall, result: MethodChannel.Result) {
    val layerName = call.argument<String>("layerName")
    val jsonStr = call.argument<String>("data")
    layerName?.let {
        creatGraphics(it)
    }
    jsonStr?.let {
        // Malformed JSON makes Gson throw here, so result.success is never sent.
        val jsonMarkers = Gson().fromJson<PointMarker>(it, PointMarkerTypeToken().type)
        val target: GraphicsOverlay? = mapViewClass?.mapLayer?.get(layerName)
        val mapMarkers = listOf(jsonMarkers)
        addPointS(target, mapMarkers)
    }
    result.success(true)
}
