package com.lanvalia.lanvalia

import com.lanvalia.lanvalia.bean.LatLng
import com.google.gson.Gson
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun delayAndEndMeasure(plugin: LanvaliaFlutterPlugin, result: MethodChannel.Result) {
    delay(200)
    withContext(Dispatchers.Main) {
        // If the map view, measure tool or end() result is null, result is answered with null.
        plugin.mapViewClass?.measureToolView?.end()?.let {
            // Swaps x/y so y becomes latitude and x longitude in each LatLng.
            result.success(Gson().toJson(it.map { LatLng(it.y, it.x) }.toList()))
        } ?: result.success(null)
    }
}
