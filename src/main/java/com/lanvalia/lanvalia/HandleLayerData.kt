/*
 * Reads a layer name and a JSON point-marker list from a method call, creates that layer's
 * graphics and replies true. When data is present, it is parsed, and after 500 ms the layer is
 * cleared and refilled with the points on the main thread.
 */
package com.lanvalia.lanvalia

import com.lanvalia.lanvalia.bean.PointMarker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun handleLayerData(
    call: MethodCall,
    result: MethodChannel.Result,
    plugin: LanvaliaFlutterPlugin
) {
    val layerName: String? = call.argument("layerName")
    val data: String? = call.argument("data")
    layerName?.let { plugin.creatGraphics(it) }
    if (data == null) {
        result.success(true)
        return
    }
    val type = object : TypeToken<ArrayList<PointMarker>>() {}.type
    val pointMarkers: ArrayList<PointMarker> = Gson().fromJson<ArrayList<PointMarker>>(data, type)
    delay(500)
    CoroutineScope(Dispatchers.Main).launch {
        // ConcurrentHashMap rejects null keys, so only look up when a layer name was given
        layerName?.let { plugin.mapViewClass?.mapLayer?.get(it) }?.graphics?.clear()
        // With no layer name, addPointS receives a null overlay.
        val graphicsOverlay = layerName?.let { plugin.mapViewClass?.mapLayer?.get(it) }
        plugin.addPointS(graphicsOverlay, pointMarkers)
    }
    // The reply is sent without waiting for the launched job.
    result.success(true)
}
