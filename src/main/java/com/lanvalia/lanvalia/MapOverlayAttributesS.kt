package com.lanvalia.lanvalia

import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.symbology.CompositeSymbol
import com.esri.arcgisruntime.symbology.Symbol

/** One graphic that draws the symbol and then its callouts. */
fun LanvaliaFlutterPlugin.mapOverlayAttributesS(
    attributes: Map<String, Any>,
    geometry: Geometry,
    symbol: Symbol,
    callouts: List<Symbol>,
): Graphic? = Graphic(geometry, attributes, CompositeSymbol(listOf(symbol) + callouts))
