// Stand-in for the ArcGIS Runtime SDK: map layers; they keep their URL and scale range and fetch nothing.
package com.esri.arcgisruntime.layers

abstract class Layer {
    var minScale = 0.0
    var maxScale = 0.0
}

/** Tiles from a URL template with {level}, {col} and {row}. */
class WebTiledLayer(val templateUri: String) : Layer()

class ArcGISVectorTiledLayer(val uri: String) : Layer()
