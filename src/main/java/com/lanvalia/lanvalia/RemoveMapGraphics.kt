package com.lanvalia.lanvalia

/** Clears the graphics of the named layers; the layers stay. */
fun LanvaliaFlutterPlugin.removeMapGraphics(names: List<String>) {
    // A name for which mapLayer gives null is skipped.
    names.forEach { mapLayer(it)?.graphics?.clear() }
}
