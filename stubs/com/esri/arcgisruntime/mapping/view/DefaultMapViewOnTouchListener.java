// Stand-in for the ArcGIS Runtime SDK: the map view's default touch listener; gestures reach its callbacks and a drag pans the map.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class DefaultMapViewOnTouchListener implements View.OnTouchListener, GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener {
    protected final MapView mMapView;
    private final GestureDetector gestureDetector;

    public DefaultMapViewOnTouchListener(Context context, MapView mapView) {
        mMapView = mapView;
        gestureDetector = new GestureDetector(context, this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /** Moves the map centre by the drag distance in pixels. */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        mMapView.setViewpointCenterAsync(mMapView.screenToLocation(new android.graphics.Point(
                Math.round(mMapView.getWidth() / 2f + distanceX), Math.round(mMapView.getHeight() / 2f + distanceY))), mMapView.getMapScale());
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling returns false and the map stops, unlike the SDK's listener, where the map keeps
        // moving after a fling.
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // A double tap returns false and leaves the scale as it is, while the SDK's listener zooms
        // in.
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
