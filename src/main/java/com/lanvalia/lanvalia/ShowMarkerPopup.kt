/*
 * Waits briefly, then opens a popup of buttons at a map point for a marker. A tap on any button is
 * sent to Flutter through the shared event sink as a JSON event. The event describes the marker
 * and the tapped button's index.
 */
package com.lanvalia.lanvalia

import com.lanvalia.lanvalia.bean.PointMarker
import com.lanvalia.lanvalia.bean.PopStyle1
import com.lanvalia.lanvalia.map_utils.OnMarkerPopButtonClickAndMeasureListener
import com.esri.arcgisruntime.geometry.Point
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun LanvaliaFlutterPlugin.showMarkerPopup(point: Point, pointMarker: PointMarker, buttonS: List<String>) {
    // Pauses 200 ms before the popup is built.
    delay(200)
    // Popup views must be created on the main thread.
    withContext(Dispatchers.Main) {
        // Uses PopStyle1 when the marker has no popStyle.
        showListPopup(
            point,
            pointMarker.label,
            buttonS,
            pointMarker.centerString,
            object : OnMarkerPopButtonClickAndMeasureListener {
                // Each tap builds a new event object, so events never share state.
                override fun onMarkerPopButtonClick(buttonPositionIndex: Int) {
                    val jsonObject = JSONObject()
                    jsonObject.put("method", "pop")
                    jsonObject.put("popType", pointMarker.popType)
                    // "index" carries the position reported by the listener, for example 0 for the
                    // first button.
                    jsonObject.put("index", buttonPositionIndex)
                    jsonObject.put("uuid", pointMarker.uuId)
                    jsonObject.put("label", pointMarker.label)
                    jsonObject.put("append", pointMarker.append)
                    jsonObject.put("lat", pointMarker.latLng.latitude)
                    jsonObject.put("lng", pointMarker.latLng.longitude)
                    // The event is sent as a string, for example {"method":"pop","index":0,...}.
                    LanvaliaFlutterPlugin.eventSink.success(jsonObject.toString())
                }
            },
            20f,
            commonPopup,
            pointMarker.subTitle,
            pointMarker.popStyle?:PopStyle1()
        )
    }
}
