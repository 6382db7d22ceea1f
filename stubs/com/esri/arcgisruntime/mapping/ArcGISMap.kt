// Stand-in for the ArcGIS Runtime SDK: a map, its operational layers and the base layers of its basemap.
package com.esri.arcgisruntime.mapping

import com.esri.arcgisruntime.layers.Layer

class ArcGISMap {
    val basemap = Basemap()
    val operationalLayers: MutableList<Layer> = mutableListOf()
}

class Basemap {
    val baseLayers: MutableList<Layer> = mutableListOf()
}
