// Stand-in for the ArcGIS Runtime SDK: a spatial reference by its EPSG WKID (4326, 4490, 4524, 3857 ...).
package com.esri.arcgisruntime.geometry

data class SpatialReference(val wkid: Int) {
    /** True for longitude/latitude in degrees (4326, 4490 ...). */
    val isGeographic: Boolean get() = GeometryEngine.crs(wkid).projection.isGeographic

    companion object {
        fun create(wkid: Int) = SpatialReference(wkid)
    }
}
