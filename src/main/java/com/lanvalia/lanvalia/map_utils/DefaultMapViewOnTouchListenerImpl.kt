package com.lanvalia.lanvalia.map_utils

import android.content.Context
import android.view.MotionEvent
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.MapView

/**
 * Model 0: a single tap identifies the graphics under it and hands them to the attributes
 * callback, or, when none is hit, hands the tapped map point to the navi callback.
 * Model 1: a single tap goes to the measure tool.
 */
class DefaultMapViewOnTouchListenerImpl(
    context: Context?,
    mapView: MapView,
    private val arcgisToolManager: ArcgisToolManager
) : DefaultMapViewOnTouchListener(context, mapView) {

    private var attributesCallBack: MapOverlayAttributesCallBack? = null
    private var naviCallBack: MapNaviCallBack? = null
    /**
     * 0 identifies graphics, 1 measures; any other value behaves like 0.
     */
    private var currentModel = 0

    fun setAttributesCallBack(callBack: MapOverlayAttributesCallBack?) {
        attributesCallBack = callBack
    }

    fun setNaviCallBack(callBack: MapNaviCallBack?) {
        naviCallBack = callBack
    }

    fun setCurrentModel(model: Int) {
        currentModel = model
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        // With no measure tool manager the tap is still consumed; when not measuring, the manager
        // returns false.
        if (currentModel == 1) return arcgisToolManager.measureToolManager?.onSingleTapConfirmed(e) ?: true
        val screenPoint = android.graphics.Point(e.x.toInt(), e.y.toInt())
        // Tolerance 10 dp, all graphics rather than popups only, up to 10 results per overlay.
        val future = mMapView.identifyGraphicsOverlaysAsync(screenPoint, 10.0, false, 10)
        future.addDoneListener {
            // get() throws if the identify failed; graphics from all overlays are joined in
            // overlay order.
            val graphics = future.get().flatMap { it.graphics }.toMutableList()
            if (graphics.isNotEmpty()) attributesCallBack?.onResult(graphics)
            else naviCallBack?.onMapClick(mMapView.screenToLocation(screenPoint))
        }
        // Consumed at once; results arrive later through the done listener.
        return true
    }
}
