package com.lanvalia.lanvalia.map_utils

import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.arcgisruntime.mapping.view.Graphic

/** Receives the graphics a single tap hit. */
interface MapOverlayAttributesCallBack {
    fun onResult(graphics: MutableList<Graphic>)
    /**
     * The single-tap handler calls onResult only, never this.
     */
    fun onResultGeoElement(geoElement: List<GeoElement>)
}
