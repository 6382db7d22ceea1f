/*
 * Builds the popup button listener for one graphic. Each press sends a JSON string on the shared
 * event sink, holding the graphic's popType, uuid, label and append attributes, the button index
 * and its lat/lng.
 */
package com.lanvalia.lanvalia

import com.lanvalia.lanvalia.map_utils.OnMarkerPopButtonClickAndMeasureListener
import com.lanvalia.lanvalia.map_utils.point
import com.esri.arcgisruntime.mapping.view.Graphic
import org.json.JSONObject

/** Each button press of the graphic's popup sends one "pop" event, like showMarkerPopup. */
fun LanvaliaFlutterPlugin.graphicPopListener(graphic: Graphic) = object : OnMarkerPopButtonClickAndMeasureListener {
    override fun onMarkerPopButtonClick(buttonPositionIndex: Int) {
        val jsonObject = JSONObject()
        jsonObject.put("method", "pop")
        jsonObject.put("popType", graphic.attributes["popType"])
        jsonObject.put("index", buttonPositionIndex)
        jsonObject.put("uuid", graphic.attributes["uuid"])
        jsonObject.put("label", graphic.attributes["label"])
        jsonObject.put("append", graphic.attributes["append"])
        // A null lat or lng removes that key, as JSONObject.put does with null.
        jsonObject.put("lat", point(graphic)?.y)
        jsonObject.put("lng", point(graphic)?.x)
        LanvaliaFlutterPlugin.eventSink.success(jsonObject.toString())
    }
}
