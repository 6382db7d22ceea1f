// Stand-in for the ArcGIS Runtime SDK: a raster, here only the path of its file.
package com.esri.arcgisruntime.raster

class Raster(val path: String)
