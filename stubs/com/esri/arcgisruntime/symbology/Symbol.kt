// Stand-in for the ArcGIS Runtime SDK: symbols; they hold their style and are not drawn.
package com.esri.arcgisruntime.symbology

abstract class Symbol

abstract class MarkerSymbol : Symbol() {
    /** Degrees clockwise. */
    var angle = 0f
    /**
     * Only a vertical offset exists here, while the SDK's marker symbols also have offsetX.
     */
    var offsetY = 0f
}

class CompositeSymbol(symbols: Iterable<Symbol> = emptyList()) : Symbol() {
    val symbols: MutableList<Symbol> = symbols.toMutableList()
}

class SimpleLineSymbol(var style: Style, var color: Int, var width: Float) : Symbol() {
    enum class Style { DASH, DASH_DOT, DASH_DOT_DOT, DOT, NULL, SOLID }
}

class SimpleFillSymbol(var style: Style, var color: Int, var outline: SimpleLineSymbol?) : Symbol() {
    enum class Style { BACKWARD_DIAGONAL, CROSS, DIAGONAL_CROSS, FORWARD_DIAGONAL, HORIZONTAL, NULL, SOLID, VERTICAL }
}

class SimpleMarkerSymbol(var style: Style, var color: Int, var size: Float) : MarkerSymbol() {
    enum class Style { CIRCLE, CROSS, DIAMOND, SQUARE, TRIANGLE, X }
}
