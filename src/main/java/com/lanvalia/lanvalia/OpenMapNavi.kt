package com.lanvalia.lanvalia

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.lanvalia.lanvalia.map_utils.point
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.PolylineBuilder
import com.esri.arcgisruntime.geometry.SpatialReference

/**
 * Opens the installed navigation app at the [lng, lat] in list, and returns the straight route from
 * the device location (from) to it; null when the location is unknown.
 */
fun openMapNavi(list: MutableList<String>, context: Context, from: Point?): Polyline? {
    val lng = list[0]
    val lat = list[1]
    // The geo URI wants latitude first, e.g. ["116.4","39.9"] gives geo:39.9,116.4?q=39.9,116.4;
    // NEW_TASK lets a non-activity context start it.
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:$lat,$lng?q=$lat,$lng"))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    // The app is started even when this returns null.
    val start = from?.let { point(it) } ?: return null
    return PolylineBuilder(SpatialReference.create(LanvaliaConstants.locationType))
        .apply { addPoint(start); addPoint(lng.toDouble(), lat.toDouble()) }.toGeometry()
}
