/*
 * Turns each line marker into a polyline graphic and then puts the batch on the map. Per marker,
 * an optional line symbol and an optional text label go into a CompositeSymbol. The marker's
 * fields become a string-keyed attribute map, and its geohash strings are decoded into vertices.
 * Graphics collect in the shared dataGraphic list. After the loop, one Main-dispatcher coroutine
 * passes the whole list to AddLineGraphicsToOverlay.
 */
package com.lanvalia.lanvalia

import android.graphics.Color

import ch.hsr.geohash.GeoHash

import com.lanvalia.lanvalia.bean.LineMarker
import com.lanvalia.lanvalia.map_utils.LanvaliaSymolUtils
import com.esri.arcgisruntime.geometry.PolylineBuilder
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.symbology.CompositeSymbol
import com.esri.arcgisruntime.symbology.Symbol
import com.esri.arcgisruntime.symbology.TextSymbol

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 绘制线覆盖物
 * param data 线覆盖物数据集合
 * param plugin 当前上下文插件
 * param dataGraphic 线覆盖物集合
 * param graphicsOverlay 图层
 */
internal class AddLineSymbols(
        private val data: MutableList<LineMarker>,
        private val plugin: LanvaliaFlutterPlugin,
        private val dataGraphic: MutableList<Graphic>,
        private val graphicsOverlay: GraphicsOverlay) {
    fun run() {
        data.forEach {
            /**
             * 线的边线样式
             */
            val symbols: MutableList<Symbol> = mutableListOf<Symbol>()
            // A colour string that Color.parseColor cannot parse throws and ends the loop before
            // the launch, leaving earlier graphics unadded to the overlay.
            val lineTypeSymbol = LanvaliaSymolUtils.getLineSymbol(it.lineType,
                    Color.parseColor(it.lineColour), it.lineWidth)
            // If the helper returns null and no label is shown, the graphic gets a CompositeSymbol
            // built from an empty list.
            if(lineTypeSymbol!=null){
                symbols.add(lineTypeSymbol) // 非点样式
            }
            /**
             * 中心点文字样式
             */
            if (it.isShowContentMark) {
                // contentMarkFont fills the TextSymbol size argument; the text is horizontally
                // centred with its bottom at the anchor.
                val textSymbol = TextSymbol(
                        it.contentMarkStyle.contentMarkFont,
                        it.centerString ?: "",
                        Color.parseColor(it.contentMarkStyle.contentMarkColor),
                        TextSymbol.HorizontalAlignment.CENTER,
                        TextSymbol.VerticalAlignment.BOTTOM).apply {
                    haloColor = Color.WHITE
                    outlineColor = Color.WHITE
                    haloWidth = 1f
                }
                symbols.add(textSymbol)
            }
            // This local map shadows the data property; nullable fields fall back to empty strings
            // so no value is null.
            val data = mutableMapOf<String, Any>("label" to it.label,
                    "popType" to (it.popType ?: ""),
                    "centerString" to (it.centerString ?: ""),
                    "append" to (it.append ?: ""),
                    "buttonS" to (it.buttonS ?: ""),
                    "uuid" to it.uuId )
            //是否自动显示弹窗
            data["isShowPop"] = if (it.isShowPop) "1" else "0"
            //详情副标题
            data["subTitle"] = it.subTitle
            //详情弹窗样式
            val json = plugin.gson.toJson(it.popStyle)
            // The pop style is kept as a Gson JSON string.
            data["popStyle"] = json
            // Points are assumed to be in the locationType spatial reference; nothing is
            // projected.
            val polylineBuilder = PolylineBuilder(SpatialReference.create(LanvaliaConstants.locationType))
            it.latLngs.forEach {
                val decoded = GeoHash.fromGeohashString(it).originatingPoint
                // Longitude is x and latitude is y, and the vertices follow the order of latLngs.
                polylineBuilder.addPoint(decoded.longitude, decoded.latitude)
            }
            dataGraphic.add(Graphic(polylineBuilder.toGeometry(),
                    data, CompositeSymbol(symbols)))
        }
        // The coroutine does not wait, so run returns before the lines are added to the overlay.
        CoroutineScope(Dispatchers.Main).launch {
            //将覆盖物添加到地图上
            AddLineGraphicsToOverlay(graphicsOverlay = graphicsOverlay, dataGraphic = dataGraphic).run()
        }
    }
}
