package com.lanvalia.lanvalia

import com.esri.arcgisruntime.symbology.Symbol

/** The callout symbols drawn over a graphic's own symbol, in order. */
fun LanvaliaFlutterPlugin.addCallOutS(vararg symbols: Symbol): List<Symbol> = symbols.toList()
