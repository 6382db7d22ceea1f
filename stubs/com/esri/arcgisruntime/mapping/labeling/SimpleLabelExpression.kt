// Stand-in for the ArcGIS Runtime SDK: a label expression such as "[label]".
package com.esri.arcgisruntime.mapping.labeling

class SimpleLabelExpression(val expression: String)
