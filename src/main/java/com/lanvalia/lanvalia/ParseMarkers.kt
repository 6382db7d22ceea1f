package com.lanvalia.lanvalia

import android.graphics.Color
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.symbology.TextSymbol

/**
 * The texts shown under a point, label then subTitle, empty ones left out; none when the overlay
 * draws its own labels.
 */
fun GraphicsOverlay.parseMarkers(label: String?, subTitle: String?): Array<TextSymbol> =
    if (isLabelsEnabled) emptyArray() else listOf(label, subTitle).filterNot { it.isNullOrEmpty() }.mapIndexed { i, text ->
        TextSymbol(12f, text, Color.BLACK, TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.TOP).apply {
            offsetY = -20f - 14f * i
            // A white halo keeps black text readable over dark map content.
            haloColor = Color.WHITE
            haloWidth = 1f
        }
    }.toTypedArray()
