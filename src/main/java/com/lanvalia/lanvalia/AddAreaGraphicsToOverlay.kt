/*
 * Appends every graphic already in the given list to the overlay in one addAll call, on whatever
 * thread calls run.
 */
package com.lanvalia.lanvalia

import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay

/**
 * 将绘制面覆盖物添加到图层
 * param graphicsOverlay 绘制图层
 * param dataGraphic 覆盖物集合
 */
internal class AddAreaGraphicsToOverlay(
        private val graphicsOverlay: GraphicsOverlay,
        private val dataGraphic: MutableList<Graphic>) {
    fun run() {
        graphicsOverlay.graphics.addAll(dataGraphic)
    }
}
