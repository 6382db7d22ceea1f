package com.lanvalia.lanvalia

import android.graphics.Color
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol

/** A dot whose "uuid" and "label" are the label; index is its place in the caller's list. */
fun LanvaliaFlutterPlugin.addPoint(point: Point, index: Int, label: String): Graphic =
    Graphic(point, mapOf("uuid" to label, "label" to label, "index" to index),
        SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 10f))
