/*
 * Wraps an ArcGIS MapView for the Flutter plugin. init builds the view, its starting viewpoint,
 * callout style, measuring tools and two graphics overlays, then sets up location display on a
 * custom data source once the marker symbol has loaded. A navigation listener turns each change of
 * map scale into a JSON "scale" event sent on the plugin's event sink. The remaining methods are
 * commands that change layers, rotation, popups, route and text graphics. release undoes the setup
 * and leaves mMapView null, so the later null-safe calls do nothing.
 */
package com.lanvalia.lanvalia

import android.content.Context
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.core.view.isVisible

import com.lanvalia.lanvalia.bean.LatLng
import com.lanvalia.lanvalia.bean.PointMarker
import com.lanvalia.lanvalia.bean.PopStyle1
import com.lanvalia.lanvalia.map_utils.ArcgisToolManager
import com.lanvalia.lanvalia.map_utils.MeasureToolView
import com.lanvalia.lanvalia.map_utils.defaultStyle
import com.lanvalia.lanvalia.map_utils.getScale
import com.lanvalia.lanvalia.map_utils.showPopup
import com.lanvalia.lanvalia.view.CommonMapPopupView
import com.code.qwzc.location.CustomDataSource
import com.esri.arcgisruntime.ArcGISRuntimeEnvironment
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer
import com.esri.arcgisruntime.layers.WebTiledLayer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.LocationDisplay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.mapping.view.NavigationChangedListener
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.TextSymbol

import java.util.concurrent.ConcurrentHashMap

import org.json.JSONObject

class MapViewClass(var context: Context) {

    var symbolAll = mutableMapOf<String, PictureMarkerSymbol>()
    var mapId = "0"
    lateinit var mArcgisToolManager: ArcgisToolManager
    lateinit var measureToolView: MeasureToolView
    /**
     * Overlays keyed by string, emptied in release; ConcurrentHashMap lets other threads read and
     * write it without outside locking.
     */
    var mapLayer: ConcurrentHashMap<String, GraphicsOverlay> = ConcurrentHashMap()
    var mMapView: MapView? = null
    var campsiteSymbol: PictureMarkerSymbol? = null
    var mLocationDisplay: LocationDisplay? = null
    var dataSource: CustomDataSource? = null
    var nowLocation: Point? = null
    /**
     * Reads the lateinit mArcgisToolManager, so it is usable only after initMap has assigned it,
     * which init does first.
     */
    val measureTool get() = mArcgisToolManager.measureToolManager
    /**
     * Created once per instance and attached to the view in initMap; holds at most one route
     * graphic, because drawRouteCalculation clears it before each draw.
     */
    private val routeOverlay = GraphicsOverlay()
    /**
     * Only grows: randomPoint adds labels and no method here removes them.
     */
    private val textOverlay = GraphicsOverlay()

    /**
     * Last map scale seen by the navigation listener; starting at 0.0 means the first nonzero
     * scale always counts as a change.
     */
    private var scale = 0.0

    private var navigationChangedListener: NavigationChangedListener? = null

    /**
     * initMap must run first, because initLocationSetting reads mMapView.locationDisplay.
     */
    init {
        initMap()
        initLocationSetting()
    }

    /**
     * 使用自定义定位
     */
    fun initLocationSetting() {
        mLocationDisplay = mMapView?.locationDisplay
        val logoImg = BitmapDrawable(BitmapFactory.decodeResource(context.resources, R.mipmap.gps_png_wide))
        campsiteSymbol = PictureMarkerSymbol(logoImg).apply { angle = 0f }
        campsiteSymbol?.loadAsync()
        // Location display is configured only after the symbol finishes loading, so it never
        // starts with an unloaded marker.
        campsiteSymbol?.addDoneLoadingListener {
            dataSource = CustomDataSource()
            mLocationDisplay?.apply {
                // Keeps the map recentred on each new fix; setFindLocationState switches this
                // between RECENTER and OFF.
                autoPanMode = LocationDisplay.AutoPanMode.RECENTER
                locationDataSource = dataSource
                opacity = 1f
                defaultSymbol = campsiteSymbol
                headingSymbol = campsiteSymbol
                isShowAccuracy = true
                isShowLocation = true
                isUseCourseSymbolOnMovement = true
                startAsync()
            }
        }
    }


    /**
     * 初始化地图
     */
    private fun initMap() {
        LanvaliaConstants.mContext = context
        ArcGISRuntimeEnvironment.setLicense("YOUR_LICENSE_KEY")
        ArcGISRuntimeEnvironment.setApiKey("YOUR_API_KEY")
        mMapView = MapView(context)
        val gcsPoint = Point(
            101.775325, 36.608811,
            SpatialReference.create(LanvaliaConstants.locationType)
        )//以中心点缩放
        mMapView?.setViewpointCenterAsync(gcsPoint, 20000.0)
        val map = ArcGISMap()
        mMapView?.map = map
        mMapView?.isAttributionTextVisible = false
        val callout = mMapView?.callout
        callout?.style = defaultStyle(context)
        // Fires on every navigation step, but events are sent only when mapScale differs from the
        // stored scale, so repeated steps at the same zoom send nothing.
        navigationChangedListener =
            NavigationChangedListener {
                mMapView?.run {
                    try {
                        if (mapScale != scale) {
                            scale = mapScale
                            println("scale:" + scale)
                            // If getScale returns null, no event is sent, yet the stored scale was
                            // already updated, so the same scale will not be retried.
                            val scale = getScale(context,this)
                            if (scale != null) {
                                val mapScale = scale?.toDouble()
                                val jsonObject = JSONObject().apply {
                                    put("method", "scale")
                                    // Truncated to a whole number, e.g. 2500.7 is sent as "2500".
                                    put("scale", mapScale?.toInt()?.toString())
                                    // Uses the plugin's mapId, not this instance's mapId field.
                                    put("mapId", LanvaliaFlutterPlugin.mapId)
                                }
                                LanvaliaFlutterPlugin.eventSink?.success(jsonObject.toString())
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        mMapView?.run {


            mArcgisToolManager = ArcgisToolManager(context, mMapView!!)
            measureToolView = MeasureToolView(context, mMapView!!)
            addNavigationChangedListener(navigationChangedListener)
            // routeOverlay is added before textOverlay, so text labels draw above the route line.
            graphicsOverlays.addAll(listOf(routeOverlay, textOverlay))

        }
        // Links the measure view to the tool manager; both must exist, which the run block above
        // ensures.
        mArcgisToolManager
            .builderMeasure(measureToolView)
    }


    /**
     * 地图设置旋转
     */
    fun updateRotation(degree: Float) {
        try {
            if (mMapView == null) return
            val mapRotation = mMapView?.mapRotation
            var heading = degree.toString()
            // degree.toString() is never empty, and a Float.NaN heading prints as "NaN", so NaN
            // headings are skipped.
            if (!TextUtils.isEmpty(heading) && heading != "NaN") {
                val rotation = heading.toFloat()
                // Offsets the heading by the map's own rotation: degree 90 with mapRotation 30
                // gives a symbol angle of 60.
                val l = rotation - mapRotation!!.toFloat()
                campsiteSymbol?.angle = l
                // Reassigned so the display picks up the changed angle.
                mLocationDisplay?.headingSymbol = campsiteSymbol
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        // Location updates stop before the view and its listener are torn down.
        mLocationDisplay?.stop()
        mLocationDisplay = null
        if (navigationChangedListener != null) {
            mMapView?.removeNavigationChangedListener(navigationChangedListener)
        }
        navigationChangedListener = null
        mMapView?.graphicsOverlays?.clear()
        mMapView?.map?.operationalLayers?.clear()
        mMapView?.map?.basemap?.baseLayers?.clear()
        mapLayer?.clear()
        symbolAll.clear()
        mArcgisToolManager.release()
        measureToolView.release()
        // Disposed only after overlays, layers and tools are cleared; mMapView is then set to
        // null.
        mMapView?.dispose()
        dataSource = null
        nowLocation = null
        mMapView = null
        campsiteSymbol=null
    }

    fun setMapShow(show: Boolean) {
        mMapView?.isVisible = show
    }

    fun setFindLocationState(state: String) {
        // Only "1" turns recentring on; any other string, including an empty one, turns it off.
        mLocationDisplay?.autoPanMode =
            if (state == "1") LocationDisplay.AutoPanMode.RECENTER else LocationDisplay.AutoPanMode.OFF
    }

    fun findLocationPoint() {
        // Does nothing until the location display has a fix.
        mLocationDisplay?.location?.position?.let { mMapView?.setViewpointCenterAsync(it) }
    }

    fun rotationZero() {
        mMapView?.setViewpointRotationAsync(0.0)
    }

    fun updateCenterPicture(drawable: Drawable) {
        // drawable must be a BitmapDrawable, or the cast throws ClassCastException; the new symbol
        // starts at its default angle.
        campsiteSymbol = PictureMarkerSymbol(drawable as BitmapDrawable)
        mLocationDisplay?.apply { defaultSymbol = campsiteSymbol; headingSymbol = campsiteSymbol }
    }

    /** 1 dark, 2 light, 3 follows the system setting */
    fun setShadeType(type: Int) {
        // && binds tighter than ||, so type 1 is always dark, type 3 is dark only when the system
        // is in night mode, and every other value is light.
        setUseDarkMode(type == 1 || type == 3 &&
                (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
    }

    fun setUseDarkMode(dark: Boolean) {
        // Only the view background colour changes; the layers are left as they are.
        mMapView?.setBackgroundColor(if (dark) Color.BLACK else Color.WHITE)
    }

    /** 卫星影像底图; "maxscale"/"minscale" are multiplied by 40 as in creatGraphics */
    fun addGoogleImage(map: MutableMap<String, Any>) {
        val layer = WebTiledLayer("https://mt1.google.com/vt/lyrs=s&x={col}&y={row}&z={level}")
        // Empty or missing values are skipped; "10" sets a scale of 400.
        map["maxscale"]?.toString()?.takeIf { it.isNotEmpty() }?.let { layer.maxScale = it.toDouble() * 40 }
        map["minscale"]?.toString()?.takeIf { it.isNotEmpty() }?.let { layer.minScale = it.toDouble() * 40 }
        mMapView?.map?.basemap?.baseLayers?.add(layer)
    }

    fun setVectorTileLayer(map: Map<String, Any>) {
        // map["url"] must be a String, or the cast throws.
        mMapView?.map?.operationalLayers?.add(ArcGISVectorTiledLayer(map["url"] as String))
    }

    /** getMapMessage: a popup with "title" and "content" at "lat"/"lng" */
    fun createPopMapImage(args: Map<String, Any>?) {
        args ?: return
        mMapView?.callout?.content = CommonMapPopupView(context)
            .setNewData(args["title"]?.toString(), args["content"]?.toString(), null, null, PopStyle1())
        mMapView?.showPopup(Point(args["lng"].toString().toDouble(), args["lat"].toString().toDouble(),
            SpatialReference.create(LanvaliaConstants.locationType)))
    }

    fun updateCallouts(show: Boolean) {
        if (show) mMapView?.callout?.show() else mMapView?.callout?.dismiss()
    }

    fun drawRouteCalculation(route: Polyline?, zoom: Boolean) {
        // Clears before the null check, so passing null simply removes the current route.
        routeOverlay.graphics.clear()
        route ?: return
        routeOverlay.graphics.add(Graphic(route, SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLUE, 4f)))
        // Fits the viewpoint to the route's extent.
        if (zoom) mMapView?.setViewpointGeometryAsync(route.extent)
    }

    fun drawMeasurement(isPolygon: Boolean) {
        measureTool?.startMeasure(isPolygon)
        // Runs after startMeasure has begun on the tool manager.
        mArcgisToolManager.setCurrentModel(1)
    }

    fun drawMeasurementShow(show: Boolean) {
        measureToolView.isShow = show
    }

    /** setBitmapDescriptor: an icon at [lng, lat], drawn through the plug-in's marker path */
    fun usePicture(url: String, strings: MutableList<String>, label: String, overlay: GraphicsOverlay?, map: Map<String, Any>) {
        // strings is [lng, lat] while LatLng takes latitude first, hence index 1 before index 0;
        // label serves as both title and uuId.
        val marker = PointMarker(label, LatLng(strings[1].toDouble(), strings[0].toDouble()), uuId = label,
            iconUrl = url, isBadge = "", isShowPop = false)
        LanvaliaFlutterPlugin.plugin.addPointS(overlay, listOf(marker))
    }

    /** setText: map["text"] at each [lng, lat] */
    fun randomPoint(points: MutableList<MutableList<String>>, map: Map<String, Any>) {
        points.forEach {
            // Each entry is [lng, lat], giving x = lng and y = lat; each label is centred on its
            // point at size 14 in black.
            textOverlay.graphics.add(Graphic(Point(it[0].toDouble(), it[1].toDouble(),
                SpatialReference.create(LanvaliaConstants.locationType)), TextSymbol(14f, map["text"].toString(),
                Color.BLACK, TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE)))
        }
    }

}
