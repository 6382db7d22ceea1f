package com.lanvalia.lanvalia

import com.esri.arcgisruntime.geometry.Point

/** Each [lng, lat] entry as a lat/lng point. */
fun LanvaliaFlutterPlugin.geometryForPoints(list: List<List<String>>): List<Point> = list.map { geometryForPoint(it, null) }
