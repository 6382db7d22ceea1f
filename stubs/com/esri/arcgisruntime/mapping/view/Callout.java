// Stand-in for the ArcGIS Runtime SDK: the map view's callout; show() puts its content view in the map view above the location's screen point.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import com.esri.arcgisruntime.geometry.Point;

public class Callout {
    private final MapView mapView;
    /**
     * The style is kept but never applied to the content view, unlike the SDK, which draws the
     * callout frame with it.
     */
    private Style style;
    private View content;
    private Point location;
    private View shown;

    Callout(MapView mapView) {
        this.mapView = mapView;
        style = new Style(mapView.getContext());
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public View getContent() {
        return content;
    }

    public void setContent(View content) {
        this.content = content;
    }

    public Point getLocation() {
        return location;
    }

    public void setLocation(Point location) {
        this.location = location;
    }

    /** Adds the content view to the map view, centred above the location; nothing without content or location. */
    public void show() {
        if (content == null || location == null) return;
        dismiss();
        shown = content;
        mapView.addView(shown, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        place();
    }

    public void dismiss() {
        if (shown != null) mapView.removeView(shown);
        shown = null;
    }

    public boolean isShowing() {
        return shown != null;
    }

    /** Moves the shown view to the location's current screen point (the map view calls this when it navigates). */
    void place() {
        if (shown == null) return;
        android.graphics.Point screen = mapView.locationToScreen(location);
        shown.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        shown.setTranslationX(screen.x - shown.getMeasuredWidth() / 2f);
        shown.setTranslationY(screen.y - shown.getMeasuredHeight());
    }

    public static class Style {
        private int backgroundColor = Color.WHITE;
        private int borderWidth = 1;
        private int cornerRadius = 5;

        public Style(Context context) {
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public int getBorderWidth() {
            return borderWidth;
        }

        public void setBorderWidth(int borderWidth) {
            this.borderWidth = borderWidth;
        }

        public int getCornerRadius() {
            return cornerRadius;
        }

        public void setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
        }
    }
}
