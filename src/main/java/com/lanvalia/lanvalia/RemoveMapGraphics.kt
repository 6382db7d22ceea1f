package com.lanvalia.lanvalia

/** Clears the graphics of the named layers; the layers stay. */
fun LanvaliaFlutterPlugin.removeMapGraphics(names: List<String>) {
    names.forEach { mapLayerClick(it)?.graphics?.clear() }
}
