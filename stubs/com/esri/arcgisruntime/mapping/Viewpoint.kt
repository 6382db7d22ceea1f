// Stand-in for the ArcGIS Runtime SDK: a viewpoint (only its type is used here).
package com.esri.arcgisruntime.mapping

class Viewpoint
