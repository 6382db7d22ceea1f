package com.lanvalia.lanvalia.map_utils

import android.content.Context
import com.lanvalia.lanvalia.LanvaliaConstants
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.mapping.view.Callout
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.MapView

/** The device's last location on the map: set by CustomDataSource, read by openMapNavi. */
var point: Point? = null

fun defaultStyle(context: Context): Callout.Style = Callout.Style(context).apply {
    borderWidth = 0
    cornerRadius = 14
}

/** The scale the "scale" event sends. */
fun getScale(context: Context, mapView: MapView): Double? = mapView.mapScale

/**
 * The callout is moved before it is shown, so it opens at the new point.
 */
fun MapView.showPopup(point: Point?) {
    callout.location = point
    callout.show()
}

/** The lat/lng point (WKID locationType) of a map point. */
fun point(p: Point): Point? =
    GeometryEngine.project(p, SpatialReference.create(LanvaliaConstants.locationType)) as? Point

/** The lat/lng point of a graphic: its point, else the centre of its extent. */
fun point(g: Graphic): Point? = g.geometry.let { if (it is Point) point(it) else it?.extent?.center?.let { c -> point(c) } }
