package com.lanvalia.lanvalia.map_utils

import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.Symbol

/**
 * Simple line/fill symbols by style name ("solid", "dash", "dot", "dashDot", "dash_dot_dot", ...,
 * any case); a name that draws nothing ("none", "null", "") gives null.
 */
object LanvaliaSymolUtils {

    /**
     * Case and underscores are ignored, so "dashDot" and "dash_dot" both match DASH_DOT; NULL is
     * never matched, so "none" gives null.
     */
    private inline fun <reified T : Enum<T>> style(name: String): T? = enumValues<T>().firstOrNull {
        it.name != "NULL" && it.name.replace("_", "").equals(name.replace("_", ""), true)
    }

    fun getAreaSymbol(lineType: String, lineColour: Int, lineWidth: Double, fillType: String, fillColour: Int): Symbol? {
        val outline = getLineSymbol(lineType, lineColour, lineWidth)
        val fill = style<SimpleFillSymbol.Style>(fillType)
        // An outline alone gives a NULL-style fill around it; a fill alone has no outline.
        if (fill == null && outline == null) return null
        return SimpleFillSymbol(fill ?: SimpleFillSymbol.Style.NULL, fillColour, outline)
    }

    fun getLineSymbol(lineType: String, colour: Int, width: Double): SimpleLineSymbol? =
        style<SimpleLineSymbol.Style>(lineType)?.let { SimpleLineSymbol(it, colour, width.toFloat()) }
}
