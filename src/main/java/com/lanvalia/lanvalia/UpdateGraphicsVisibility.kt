package com.lanvalia.lanvalia

/** Each entry is [layerName, "1" to show or "0" to hide]. */
fun LanvaliaFlutterPlugin.updateGraphicsVisibility(list: List<List<String>>) {
    // Any second value other than "1" hides the layer, not only "0".
    list.forEach { mapLayer(it[0])?.isVisible = it[1] == "1" }
}
