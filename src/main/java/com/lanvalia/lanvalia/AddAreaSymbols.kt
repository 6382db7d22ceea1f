/*
 * Turns each polygon marker into an overlay graphic and then puts the batch on the map. For each
 * marker it builds a CompositeSymbol from an optional outline and fill symbol plus an optional
 * text label, packs the marker's fields into a string-keyed attribute map, and decodes the
 * marker's geohash strings into polygon vertices. Each graphic is appended to the shared
 * dataGraphic list. Only after the loop does a Main-dispatcher coroutine hand that whole list,
 * including anything it held before, to AddAreaGraphicsToOverlay.
 */
package com.lanvalia.lanvalia

import android.graphics.Color

import ch.hsr.geohash.GeoHash

import com.lanvalia.lanvalia.bean.PolygonMarker
import com.lanvalia.lanvalia.map_utils.LanvaliaSymolUtils
import com.esri.arcgisruntime.geometry.PolygonBuilder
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
 * 绘制面覆盖物
 * param data 面覆盖物数据集合
 * param plugin 当前上下文插件
 * param dataGraphic 面覆盖物集合
 * param graphicsOverlay 图层
 */
internal class AddAreaSymbols(
        private val data: MutableList<PolygonMarker>,
        private val plugin: LanvaliaFlutterPlugin,
        private val dataGraphic: MutableList<Graphic>,
        private val graphicsOverlay: GraphicsOverlay) {
        fun run() {
                data.forEach {
                        /**
                         * 面的边线样式
                         */
                        val symbols: MutableList<Symbol> = mutableListOf<Symbol>()
                        
                        // Color.parseColor throws IllegalArgumentException on a colour string it
                        // cannot parse, which stops the loop before the launch below, so graphics
                        // built earlier stay in dataGraphic but are not put on the overlay.
                        val polygonTypeSymbol= LanvaliaSymolUtils.getAreaSymbol(it.lineType,
                                Color.parseColor(it.lineColour), it.lineWidth,
                                it.fillType, Color.parseColor(it.fillColour))
                        // When the helper returns null and no label is shown, the CompositeSymbol
                        // is built from an empty list.
                        if (polygonTypeSymbol!=null) {
                                symbols.add(polygonTypeSymbol) // 非点样式
                        }
                        /**
                         * 中心点文字样式
                         */
                        if (it.isShowContentMark) {
                                // contentMarkFont is passed as the TextSymbol size argument; the
                                // label is horizontally centred with its bottom edge at the
                                // anchor, and has a white halo of width 1.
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
                        // This local map shadows the data property inside the lambda; nullable
                        // marker fields become empty strings so no value in the Any-typed map is
                        // null.
                        val data = mutableMapOf<String, Any>("label" to it.label,
                                "popType" to (it.popType ?: ""),
                                "centerString" to (it.centerString ?: ""),
                                "buttonS" to (it.buttonS ?: ""),
                                "append" to (it.append ?: ""),
                                "uuid" to it.uuId)
                        //是否自动显示弹窗
                        data["isShowPop"] = if (it.isShowPop) "1" else "0"
                        //详情副标题
                        data["subTitle"] = it.subTitle
                        //详情弹窗样式
                        val json = plugin.gson.toJson(it.popStyle)
                        // popStyle is stored as a JSON string from the plugin's Gson instance, not
                        // as an object.
                        data["popStyle"] = json
                        // Vertices are taken as already in the spatial reference built from
                        // LanvaliaConstants.locationType; no projection is done.
                        val polygonBuilder = PolygonBuilder(SpatialReference.create(LanvaliaConstants.locationType))
                        it.latLngs.forEach {
                                val decoded = GeoHash.fromGeohashString(it).originatingPoint
                                // addPoint takes x then y, so longitude goes first; vertex order
                                // follows the order of latLngs.
                                polygonBuilder.addPoint(decoded.longitude, decoded.latitude)
                        }
                        dataGraphic.add(Graphic(polygonBuilder.toGeometry(),
                                data, CompositeSymbol(symbols)))
                }
                // The launch does not wait, so run returns before the graphics reach the overlay;
                // the new scope is tied to no lifecycle.
                CoroutineScope(Dispatchers.Main).launch {
                        //将覆盖物添加到地图上
                        AddAreaGraphicsToOverlay(graphicsOverlay = graphicsOverlay, dataGraphic = dataGraphic).run()
                }
        }
}
