package com.lanvalia.lanvalia

import com.lanvalia.lanvalia.bean.PointMarker
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol

/**
 * 将点覆盖物绘制到当前图层
 * param graphicsOverlay 图层
 * param marker 当前点覆盖物
 * param dataMap 绑定的数据
 * param symbol 点覆盖物图标样式
 */
internal class AddPointGraphic(
        private val graphicsOverlay: GraphicsOverlay,
        private val marker: PointMarker,
        private val dataMap: MutableMap<String, Any>,
        private val symbol: PictureMarkerSymbol) {
    /**
     * Builds a point in the locationType spatial reference from longitude and latitude and projects
     * it into that reference before adding it to the overlay. The attribute map is passed through
     * as is, and there is no thread switch here, so the caller must already be on a thread allowed
     * to modify the overlay.
     */
    fun run() {
        graphicsOverlay.graphics.add(Graphic(GeometryEngine.project(Point(marker.latLng.longitude, marker.latLng.latitude, SpatialReference.create(LanvaliaConstants.locationType)), SpatialReference.create(LanvaliaConstants.locationType)), dataMap, symbol))
    }
}
