// Stand-in for the ArcGIS Runtime SDK: a graphics overlay, a list of graphics with visibility, scale range and labels.
package com.esri.arcgisruntime.mapping.view

import com.esri.arcgisruntime.arcgisservices.LabelDefinition
import java.util.concurrent.CopyOnWriteArrayList

class GraphicsOverlay {
    val graphics: MutableList<Graphic> = CopyOnWriteArrayList()
    var opacity = 1f
    var isVisible = true

    /** Shown while the map scale is at most minScale and at least maxScale; 0 sets no limit. */
    var minScale = 0.0
    var maxScale = 0.0
    val labelDefinitions: MutableList<LabelDefinition> = mutableListOf()
    var isLabelsEnabled = false
}
