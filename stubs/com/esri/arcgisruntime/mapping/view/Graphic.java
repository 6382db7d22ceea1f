// Stand-in for the ArcGIS Runtime SDK: a graphic, a geometry with attributes and a symbol.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.symbology.Symbol;
import java.util.LinkedHashMap;
import java.util.Map;

public class Graphic implements GeoElement {
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    /**
     * The geometry and symbol are fixed when the graphic is built, while the SDK's Graphic has
     * setGeometry and setSymbol.
     */
    private final Geometry geometry;
    private final Symbol symbol;
    private boolean selected;
    private boolean visible = true;

    public Graphic(Geometry geometry, Symbol symbol) {
        this.geometry = geometry;
        this.symbol = symbol;
    }

    public Graphic(Geometry geometry, Map<String, ?> attributes, Symbol symbol) {
        this(geometry, symbol);
        this.attributes.putAll(attributes);
    }

    @Override
    public Map<String, Object> getAttributes() {
        return attributes;
    }

    @Override
    public Geometry getGeometry() {
        return geometry;
    }

    public Symbol getSymbol() {
        return symbol;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Here the flag is only stored and no selection highlight is drawn.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
