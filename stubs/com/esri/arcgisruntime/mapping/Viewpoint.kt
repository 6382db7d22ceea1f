// Stand-in for the ArcGIS Runtime SDK: a viewpoint, a centre and scale or an area to show.
package com.esri.arcgisruntime.mapping

import com.esri.arcgisruntime.geometry.Geometry

class Viewpoint(val targetGeometry: Geometry, val targetScale: Double = Double.NaN)
