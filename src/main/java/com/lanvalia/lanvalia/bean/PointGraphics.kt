/*
 * Holds a point marker together with its picture marker symbol and graphics overlay, all
 * reassignable.
 */
package com.lanvalia.lanvalia.bean

import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol

data class PointGraphics(
    var graphicsOverlay: GraphicsOverlay,
    var marker: PointMarker,
    var symbol: PictureMarkerSymbol,
)
