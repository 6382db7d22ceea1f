/*
 * Draws one line on a named layer. creatGraphics runs first, then the data JSON becomes one
 * LineMarker, which is passed to addLineS without clearing the overlay's existing graphics.
 */
package com.lanvalia.lanvalia

import com.lanvalia.lanvalia.bean.LineMarker
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.google.gson.Gson
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

fun LanvaliaFlutterPlugin.addLineMarkerAction(call: MethodCall, result: MethodChannel.Result) {
    val layerName = call.argument<String>("layerName")
    val jsonString = call.argument<String>("data")
    layerName?.let {
        creatGraphics(it)
    }
    jsonString?.let {
        val line = Gson().fromJson<LineMarker>(it, LineMarkerTypeToken().type)
        val target: GraphicsOverlay? = mapViewClass?.mapLayer?.get(layerName)
        addLineS(target, listOf(line))
    }
    // Success is reported even when data or layerName was absent.
    result.success(true)
}
