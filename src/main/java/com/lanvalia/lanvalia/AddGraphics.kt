package com.lanvalia.lanvalia

import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay

/** Adds a labelled point whose "uuid" is the label, so removeGraphicByUuid(label) takes it away. */
fun LanvaliaFlutterPlugin.addGraphics(point: Point, label: String, overlay: GraphicsOverlay?) {
    // A null overlay adds nothing; index is always 0 here.
    overlay?.graphics?.add(addPoint(point, 0, label))
}
