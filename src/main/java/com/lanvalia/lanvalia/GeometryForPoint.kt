package com.lanvalia.lanvalia

import com.lanvalia.lanvalia.bean.LatLng
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference

/** [lng, lat] as text gives a lat/lng point; label and di name the point but do not place it. */
fun LanvaliaFlutterPlugin.geometryForPoint(strings: List<String>, label: String?, di: String? = null): Point =
    Point(strings[0].toDouble(), strings[1].toDouble(), SpatialReference.create(LanvaliaConstants.locationType))

/**
 * LatLng gives latitude first, but Point takes x (longitude) first.
 */
fun LanvaliaFlutterPlugin.geometryForPoint(latLng: LatLng): Point =
    Point(latLng.longitude, latLng.latitude, SpatialReference.create(LanvaliaConstants.locationType))
