// Stand-in for the ArcGIS Runtime SDK: a text symbol.
package com.esri.arcgisruntime.symbology

import android.graphics.Color

/**
 * There are no font properties here, while the SDK's TextSymbol also sets the font family and
 * weight.
 */
class TextSymbol(
    var size: Float,
    var text: String?,
    var color: Int,
    var horizontalAlignment: HorizontalAlignment,
    var verticalAlignment: VerticalAlignment,
) : MarkerSymbol() {
    constructor() : this(8f, "", Color.BLACK, HorizontalAlignment.CENTER, VerticalAlignment.MIDDLE)

    var backgroundColor = Color.TRANSPARENT
    var haloColor = Color.TRANSPARENT
    var haloWidth = 0f
    var outlineColor = Color.TRANSPARENT

    enum class HorizontalAlignment { LEFT, CENTER, RIGHT, JUSTIFY }

    enum class VerticalAlignment { TOP, MIDDLE, BASELINE, BOTTOM }
}
