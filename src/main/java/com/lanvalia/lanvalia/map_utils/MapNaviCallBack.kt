package com.lanvalia.lanvalia.map_utils

import com.esri.arcgisruntime.geometry.Point

/** A tap on the map that hit no graphic, with its map point. */
fun interface MapNaviCallBack {
    /**
     * The point is in the map's own spatial reference, as screenToLocation returns it.
     */
    fun onMapClick(point: Point)
}
