// Stand-in for the ArcGIS Runtime SDK: a label definition of a graphics overlay and its placements.
package com.esri.arcgisruntime.arcgisservices

import com.esri.arcgisruntime.mapping.labeling.SimpleLabelExpression
import com.esri.arcgisruntime.symbology.TextSymbol

class LabelDefinition(val expression: SimpleLabelExpression, val textSymbol: TextSymbol) {
    var useCodedValues = false
    var placement = LabelingPlacement.AUTOMATIC
}

enum class LabelingPlacement { AUTOMATIC, POINT_ABOVE_CENTER, POINT_BELOW_CENTER, POINT_CENTER_CENTER }
