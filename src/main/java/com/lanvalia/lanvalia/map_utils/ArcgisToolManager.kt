/*
 * Installs a touch listener on the given MapView when constructed, then forwards attribute and
 * navigation callbacks and a mode integer to that listener through chainable setters. A measure
 * tool manager is created on first request and cached until release, which also clears the
 * callbacks, viewpoint and map listener.
 */
package com.lanvalia.lanvalia.map_utils

import android.content.Context

import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.MapView

class ArcgisToolManager constructor(private val context: Context?, private val mMapView: MapView) {

    private val mOnTouchListenerImpl: DefaultMapViewOnTouchListenerImpl by lazy {
        DefaultMapViewOnTouchListenerImpl(context, mMapView, arcgisToolManager = this@ArcgisToolManager)
    }
    internal var measureToolManager: MeasureToolManager? = null
    var mapListener: MapViewOnTouchListener? = null
    internal var viewpoint: Viewpoint? = null


    init{

        // Reading the lazy property here builds the listener at once, so every later setter
        // reaches an already-installed instance.
        mMapView.setOnTouchListener(mOnTouchListenerImpl)

    }

    fun release(){
        measureToolManager?.release()
        measureToolManager = null
        mOnTouchListenerImpl?.setAttributesCallBack(null)
        mOnTouchListenerImpl?.setNaviCallBack(null)
        viewpoint = null
        mapListener = null
    }


    fun builderMeasure(measureToolView: MeasureToolView): MeasureToolManager {
        // Only the first call's view is used; later calls return the cached manager until release
        // sets it back to null.
        if (measureToolManager == null) measureToolManager = MeasureToolManager(measureToolView, mMapView)
        return measureToolManager!!
    }

    fun setMapOverlayAttributesCallBack(attributesCallBack: MapOverlayAttributesCallBack?): ArcgisToolManager {
        mOnTouchListenerImpl?.setAttributesCallBack(attributesCallBack)
        return this
    }

    fun setMapNaviCallBack(naviCallBack: MapNaviCallBack?): ArcgisToolManager {
        mOnTouchListenerImpl.setNaviCallBack(naviCallBack)
        return this
    }

    fun setCurrentModel(model: Int) {
        mOnTouchListenerImpl.setCurrentModel(model)
    }
}
