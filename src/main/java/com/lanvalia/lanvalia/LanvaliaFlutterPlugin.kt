/*
 * Bridges a Flutter app and native ArcGIS map views. onAttachedToEngine registers a view factory
 * and two channels, and createMapView builds a MapViewClass and keeps its MapView in mMapView.
 * onMethodCall moves to the main thread and sends each Dart method name to MapViewClass, to the
 * layer helpers here, or to helpers that reply through the Result. Taps flow back the other way:
 * the hit callback set in createMapView, or clickMapPont, reads the string attributes that
 * addPoint wrote. It then either shows a callout through showListPopup or sends JSON on eventSink.
 * The companion state is filled in onAttachedToEngine, so attach must run first, and Dart must
 * listen before any tap can be reported.
 */
package com.lanvalia.lanvalia

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast

import com.lanvalia.lanvalia.bean.LineMarker
import com.lanvalia.lanvalia.bean.PointMarker
import com.lanvalia.lanvalia.bean.PolygonMarker
import com.lanvalia.lanvalia.bean.PopStyle1
import com.lanvalia.lanvalia.map_utils.MapOverlayAttributesCallBack
import com.lanvalia.lanvalia.map_utils.OnMarkerPopButtonClickAndMeasureListener
import com.lanvalia.lanvalia.map_utils.point
import com.lanvalia.lanvalia.map_utils.showPopup
import com.lanvalia.lanvalia.utils.DensityUtil
import com.lanvalia.lanvalia.view.CommonMapPopupView
import com.esri.arcgisruntime.arcgisservices.LabelDefinition
import com.esri.arcgisruntime.arcgisservices.LabelingPlacement
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.arcgisruntime.mapping.labeling.SimpleLabelExpression
import com.esri.arcgisruntime.mapping.view.Callout
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.raster.Raster
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.TextSymbol
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/** 基于应用级别的插件管理 */
class LanvaliaFlutterPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, EventChannel.StreamHandler {

    /**
     * The MapViewClass from the latest createMapView call; the branches of onMethodCall act on
     * this one view, even when mapViewClassS holds several.
     */
    var mapViewClass: MapViewClass? = null
    /**
     * The same MapView as mapViewClass.mMapView, set in createMapView. refreshView, moveCenter and
     * showListPopup reach the map through it and do nothing while it is null.
     */
    internal var mMapView: MapView? = null
    /**
     * Shared Gson instance: addPoint writes popStyle into the graphic attributes as JSON with it,
     * and both tap handlers read that JSON back into a PopStyle1.
     */
    internal val gson = Gson()
    /**
     * Every MapViewClass built by createMapView, keyed by the mapId current at that moment; a
     * second view under the same id replaces the first entry. onDetachedFromEngine walks this map
     * to dispose the views.
     */
    internal val mapViewClassS: MutableMap<String, MapViewClass> = mutableMapOf()

    /**
     * Each call runs in its own main-thread coroutine, so map objects are touched on the UI thread
     * and a branch may suspend, as getScreenshot does while it waits for the snapshot. Arguments
     * are read with hard casts, so a value of another type throws inside the coroutine. A method
     * name with no branch gets notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        Toast.makeText(context, "methodCall: ${call.method}", Toast.LENGTH_SHORT)

        CoroutineScope(Dispatchers.Main).launch {

            // A call whose argument is not a map (a string or a list) gets an empty map here, and
            // its branch reads call.arguments itself.
            val map = call.arguments as? Map<String, Any> ?: emptyMap()
            when (call.method) {
                "setMapShow" -> {
                    // Only the string "1" shows the map; any other string hides it, and a missing
                    // or non-string isShow fails the cast.
                    mapViewClass?.setMapShow(map["isShow"] as String == "1")
                }
                "moveCenter" -> {
                    // refreshView nudges the scale to force a redraw, and moveCenter then only
                    // invalidates the view, so no viewpoint is moved in this branch.
                    refreshView()
                    moveCenter()
                }
                "setFindLocationState" -> {
                    mapViewClass?.setFindLocationState(map["isCenterMap1"] as String)
                }
                "findLocationPoint" -> {
                    mapViewClass?.findLocationPoint()
                }
                "rotationZero" -> {
                    // Resets the rotation and puts the location_point drawable back as the centre
                    // picture, the same picture reset that upDateMapCenter does after a move.
                    mapViewClass?.rotationZero()
                    mapViewClass?.updateCenterPicture(getDrawable(R.drawable.location_point)!!)
                }
                "openMapNavi" -> {
                    // The argument is a list of strings. openMapNavi gets it together with the
                    // context and point, and drawRouteCalculation draws whatever it returns, with
                    // true as the second flag.
                    mapViewClass?.drawRouteCalculation(
                        openMapNavi(
                            call.arguments as MutableList<String>,
                            context,
                            point
                        ), true
                    )


                }
                "upDateMapStyle" -> {
                    // The argument is read as plain text. "dark", "light" and "setting" set
                    // isDarkMode to true, false or null and the shade type to 1, 2 or 3. Any other
                    // text leaves both unchanged, but the measurement below is still cleared.
                    val styleType = call.arguments.toString();
                    when (styleType) {
                        "dark" -> {
                            isDarkMode = true
                            mapViewClass?.setShadeType(1)
                        }
                        "light" -> {
                            isDarkMode = false
                            mapViewClass?.setShadeType(2)

                        }
                        "setting" -> {
                            isDarkMode = null
                            mapViewClass?.setShadeType(3)
                        }
                    }

                    mapViewClass?.measureTool?.clearMeasure()

                }
                "isDarkMode" -> {
                    // Only the string "1" passes true to the view. This branch does not change
                    // isDarkMode, which showListPopup reads for its colours.
                    mapViewClass?.setUseDarkMode(call.arguments == "1")
                }
                "getGoogleImage" -> {
                    // The whole argument map goes to addGoogleImage unchanged.
                    val limitMap = call.arguments as MutableMap<String, Any>
                    mapViewClass?.addGoogleImage(limitMap)
                }
                "upDateMapCenter" -> {
                    // An empty list is ignored. Otherwise the map is recentred from the strings
                    // and the centre picture is reset to location_point.
                    val points = call.arguments as MutableList<String>
                    if (points.isNotEmpty()) {
                        setMapCenter(points, mapViewClass?.mMapView)
                        mapViewClass?.updateCenterPicture(getDrawable(R.drawable.location_point)!!)
                    }

                }
                "createGraphics" -> {
                    // The keys keep the caller's spellings (isOpenLable, lableColour). A missing
                    // key yields null, which fails the cast to String, so Dart must send all
                    // seven.
                    creatGraphics(
                        map["layerName"] as String,
                        map["isOpenLable"] as String,
                        map["maxscale"] as String,
                        map["minscale"] as String,
                        map["fontSize"] as String,
                        map["lableBackgroundColour"] as String,
                        map["lableColour"] as String,
                    )
                }
                "upDateGraphics" -> {
                    // The argument is the layer name itself. The layer's opacity becomes 0, which
                    // leaves its graphics in place but not drawn.
                    mapLayer(call.arguments as String)?.opacity = 0.toFloat()
                }
                "showAndHideGraphics" -> {
                    // isShow is compared by its string form, so both "1" and the integer 1 make
                    // the layer visible. Anything else, including a missing key, hides it.
                    mapLayer(map["layerName"] as String)?.isVisible = map["isShow"].toString() == "1"
                }
                "updateGraphicsPoin" -> {
                    val strings = map["points"] as List<MutableList<String>>
                    map["operation"]!!
                    map["layerName"]!!
                }
                "upPointGraphics" -> {
                    // A missing or unknown layer name leaves graphicsOverlay null, and the
                    // removeGraphicByUuid calls below are then skipped.
                    val graphicsOverlay = mapLayer(map["layerName"] as String?)

                    val di = map["DI"] as Int
                    // The label is also what the delete and replace paths remove by:
                    // removeGraphicByUuid is given this same label string.
                    val point = geometryForPoint(
                        map["points"] as MutableList<String>,
                        map["label"] as String,
                        map["DI"].toString(),
                    )

                    // Any operation other than "add" or "delete", including none at all, replaces:
                    // the graphic with this label is removed and a new one is added.
                    when (map["operation"]) {
                        "add" -> {
                            addGraphics(point, map["label"].toString(), graphicsOverlay)
                        }
                        "delete" -> {
                            graphicsOverlay?.removeGraphicByUuid(map["label"] as String)
                        }
                        else -> {
                            graphicsOverlay?.removeGraphicByUuid(map["label"] as String)
                            addGraphics(point, map["label"].toString(), graphicsOverlay)
                        }
                    }
                }
                "updatePointS" -> {
                    val graphicsOverlay = mapLayer(map["layerName"] as String?)


                    when (map["operation"]) {
                        "add" -> {
                            // labels is read by each point's position, so it needs at least as
                            // many entries as points, or the lookup throws.
                            val points = map["points"] as MutableList<MutableList<String>>
                            val labels = map["label"] as MutableList<String>


                            val geometries = points.mapIndexed { index, strings ->
                                geometryForPoint(
                                    strings,
                                    labels[index]
                                )
                            }

                            // addPoint gets each geometry's position index as well as its label.
                            val graphicList = geometries.mapIndexed { index, it ->
                                addPoint(it, index, labels[index])
                            }
                            // One addAll for the whole batch; graphics already in the layer stay
                            // where they are.
                            graphicsOverlay?.graphics?.addAll(graphicList)

                        }
                        "removeAll" -> {
                            graphicsOverlay?.removeAllGraphics()
                        }
                        else -> {
                            // The default operation replaces the whole layer: every graphic is
                            // removed, then the new set is built through geometryForPoints and
                            // labelled by position, as in "add".
                            graphicsOverlay?.removeAllGraphics()
                            val points = geometryForPoints(map["points"] as MutableList<List<String>>)
                            val labels = map["label"] as MutableList<String>
                            val graphics = points.mapIndexed { index, it ->
                                addPoint(it, index, labels[index])
                            }
                            graphicsOverlay?.graphics?.addAll(graphics)
                        }
                    }
                }

                "upDatePopularizeType" -> {
                }
                "list" -> {


                }
                "deletePopularizeType" -> {

                    val point = geometryForPoint(
                        map["points"] as MutableList<String>,
                        map["label"] as String,
                    )

                    addGraphics(point, map["label"] as String, mapViewClass?.mapLayer?.get("测试"))
                }
                "drawingSelectionTypes" -> {
                    removeMapGraphics(call.arguments as MutableList<String>)
                }
                "updateGraphicsVisibility" -> {
                    updateGraphicsVisibility(call.arguments as MutableList<MutableList<String>>)
                }

                "setBitmapDescriptor" -> {
                    // The whole argument map is passed on as well, next to the url, points, label
                    // and the looked-up layer.
                    val strings = map["points"] as MutableList<String>
                    mapViewClass?.usePicture(
                        map["url"] as String,
                        strings,
                        map["label"] as String,
                        mapLayer(map["layerName"] as String?),
                        map,
                    )
                }

                "getMapMessage" -> {
                    // call.arguments() casts the arguments to whatever type createPopMapImage
                    // takes. That cast is unchecked, so a mismatch only shows where the value is
                    // used.
                    mapViewClass?.createPopMapImage(
                        call.arguments()
                    )
                }

                "drawMeasurementShow" -> {
                    // The string "1" passes true; anything else passes false.
                    mapViewClass?.drawMeasurementShow(
                        call.arguments == "1"
                    )

                }

                "drawMeasurement" -> {
                    // Any earlier measurement is cleared before a new one starts. The flag is true
                    // only for the argument "polygon", so every other argument starts the other
                    // mode.
                    mapViewClass?.measureTool?.clearMeasure()
                    mapViewClass?.drawMeasurement(
                        (call.arguments == "polygon"),
                    )
                }
                "drawMeasurementClean" -> {
                    mapViewClass?.measureTool?.clearMeasure()
                }
                "getScreenshot" -> {
                    // The reply map holds mapScale, maPpoint (the visible area's centre as Gson
                    // JSON) and Screenshot (the exported image as Base64).
                    val value: MutableMap<String, Any> = mutableMapOf()


                    value["mapScale"] = mapViewClass?.mMapView?.mapScale ?: 0
                    // normalizeCentralMeridian brings the centre back into the -180 to 180
                    // longitude range when the view has panned across the date line.
                    value["maPpoint"] = mapViewClass?.mMapView?.visibleArea?.let {
                        Gson().toJson(
                            GeometryEngine.normalizeCentralMeridian(
                                it.extent.center
                            )
                        )
                    } ?: ""
                    // The snapshot is started here and waited for off the main thread.
                    // Missing values fall back to a scale of 0 and empty strings.
                    value["Screenshot"] = mapViewClass?.mMapView?.let { mapView ->
                        encodeBitmapToBase64(
                            mapView.exportImageAsync().let { withContext(Dispatchers.IO) { it.get() } }
                        )
                    } ?: ""

                    // This is the only branch written inline that calls result.success; the else
                    // branch answers notImplemented.
                    result.success(
                        value
                    );
                }
                "stopMeasure" -> {
                    mapViewClass?.measureTool?.stopMeasure()
                }
                "setText" -> {
                    mapViewClass?.randomPoint(
                        map["points"] as MutableList<MutableList<String>>,
                        map,
                    )
                }
                "createMapView" -> {
                }
                "setVectorTileLayer" -> {
                    mapViewClass?.setVectorTileLayer(map)
                }
                "refreshView" -> {
                    refreshView()
                }
                "updateCallouts" -> {
                    // Only the string "1" passes true.
                    mapViewClass?.updateCallouts(
                        call.arguments == "1"
                    )
                }
                "addPointMarker" -> addPointMarkerAction(call, result)
                "addPointMarkers" -> handleLayerData(call, result, this@LanvaliaFlutterPlugin)
                "addLineMarker" -> addLineMarkerAction(call, result)
                "addLineMarkers" -> addLineMarkersAction(call, result)
                "addPolygonMarker" -> addPolygonMarkerAction(call, result)
                "addPolygonMarkers" -> addPolygonMarkersAction(call, result)
                "parseGeohashes" -> parseGeohashes(call, result)
                "projectLatLngs" -> projectLatLngs(call, result)
                "applyGeoHashViewpoint" -> applyGeoHashViewpoint(call, this@LanvaliaFlutterPlugin)
                "endMeasure" -> delayAndEndMeasure(this@LanvaliaFlutterPlugin, result)
                "nextMeasure" -> delayAndNext(this@LanvaliaFlutterPlugin)
                "prevMeasure" -> delayAndPrev(this@LanvaliaFlutterPlugin)
                "clearMeasure" -> delayAndClear(this@LanvaliaFlutterPlugin)
                "resetMeasureTool" -> resetMeasureToolAction()
                "clearGlideDiskCache" -> withContext(Dispatchers.IO) { clearGlideDiskCache() }
                else -> result.notImplemented()

            }

        }
    }

    /**
     * 地图点击
     */
    internal fun clickMapPont(point: Point?) {
        // A null point only invalidates the view, and nothing else happens.
        point ?: apply {
            moveCenter()
        }
        point?.let {
            // The tap is handled 400 ms later. The wait runs on IO and the map work then runs back
            // on the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                delay(400)
                withContext(Dispatchers.Main) {
                    // point(it) converts the tap. The view centres on it, the target extent goes
                    // through logicalBounds, and the target centre is set to the same point.
                    val center = point(it)?.let { it1 -> centerAtPoint(it1) }
                    center?.setTargetExtentAsync(logicalBounds(center?.targetExtent!!))
                    center?.setTargetCenterAsync(point(it)!!)
                    // captureGraphic picks the graphic under the tap. With none, every attribute
                    // reads as the string "null", isShowPop is not "1", and noPopClickMarker is
                    // still sent with "null" fields.
                    val graphic = captureGraphic(it)

                    if (graphic?.attributes?.get("isShowPop").toString() == "1") {
                        // A non-empty buttonS is split on commas, so "Edit,Delete" gives two
                        // buttons. An empty one sends noButtonsPopClick to Dart and continues with
                        // no buttons, so a callout can still show.
                        val buttonS = if (graphic?.attributes?.get("buttonS").toString().isNotEmpty()) {
                            (graphic?.attributes?.get("buttonS").toString().split(",")).toMutableList()
                        } else {
                            val uuid = graphic?.attributes?.get("uuid").toString()
                            val popType = graphic?.attributes?.get("popType").toString()
                            val label = graphic?.attributes?.get("label").toString()
                            val append = graphic?.attributes?.get("append").toString()
                            val mArguments = JSONObject()
                            mArguments.put("method", "noButtonsPopClick")
                            mArguments.put("uuid", uuid);
                            mArguments.put("popType", popType);
                            mArguments.put("index", "0");
                            mArguments.put("label", label);
                            mArguments.put("append", append);
                            mArguments.put("lat", point(it)?.y);
                            mArguments.put("lng", point(it)?.x);
                            eventSink.success(mArguments.toString())
                            mutableListOf()

                        }
                        // `or` evaluates both sides, and the callout shows when either label or
                        // centerString is non-empty. Both are then cast to String, so neither may
                        // be null.
                        if (graphic?.attributes?.get("label").toString()
                                .isNotEmpty() or graphic?.attributes?.get("centerString").toString()
                                .isNotEmpty()
                        ) {

                            // This path leaves contentView at its default, so each tap builds a
                            // new CommonMapPopupView, with 30 dp between buttons. The hit callback
                            // instead reuses commonPopup with 20 dp.
                            showListPopup(
                                point(it),
                                graphic?.attributes?.get("label") as String,
                                buttonS,
                                graphic?.attributes?.get("centerString") as String,
                                graphicPopListener(graphic!!),
                                30.0f,
                                subTitle = graphic?.attributes?.get("subTitle")?.toString().toString(),
                                popStyle = gson.fromJson(
                                    graphic?.attributes?.get("popStyle").toString(),
                                    object : TypeToken<PopStyle1>() {}.type
                                ),

                                )

                        }
                    } else {
                        // A graphic whose isShowPop is not "1" gets no callout; the tap is only
                        // reported to Dart.
                        val uuid = graphic?.attributes?.get("uuid").toString()
                        val popType = graphic?.attributes?.get("popType").toString()
                        val label = graphic?.attributes?.get("label").toString()
                        val append = graphic?.attributes?.get("append").toString()
                        val mArguments = JSONObject()
                        mArguments.put("method", "noPopClickMarker")
                        mArguments.put("uuid", uuid);
                        mArguments.put("index", "0");
                        mArguments.put("popType", popType);
                        mArguments.put("label", label);
                        mArguments.put("append", append);
                        mArguments.put("lat", point(it)?.y);
                        mArguments.put("lng", point(it)?.x);
                        eventSink.success(mArguments.toString())

                    }
                }
            }
        }

    }


    /**
     * 添加面标记
     */
    internal fun addAreaS(graphicsOverlay: GraphicsOverlay?, data: List<PolygonMarker>) {
        // Two independent coroutines: one hands the polygons to AddAreaSymbols with this plugin,
        // an empty graphics list and the overlay, and the other redraws the map 200 ms later. The
        // redraw is timed, not joined, so it does not wait for the first job. A null overlay skips
        // both.
        graphicsOverlay?.apply {
            val graphics: MutableList<Graphic> = mutableListOf()
            CoroutineScope(Dispatchers.IO).launch {
                AddAreaSymbols(data.toMutableList(), this@LanvaliaFlutterPlugin,
                    graphics, this@apply).run()
            }
            CoroutineScope(Dispatchers.IO).launch {
                delay(200)
                withContext(Dispatchers.Main) {
                    refreshView()
                }

            }
        }
    }

    /**
     * 添加线标记
     */
    internal fun addLineS(graphicsOverlay: GraphicsOverlay?, data: List<LineMarker>) {

        // Same two-coroutine pattern as addAreaS, with AddLineSymbols for the polylines.
        graphicsOverlay?.apply {
            val graphics: MutableList<Graphic> = mutableListOf()

            CoroutineScope(Dispatchers.IO).launch {
                AddLineSymbols(data.toMutableList(), this@LanvaliaFlutterPlugin,
                    graphics, this@apply).run()
            }

            CoroutineScope(Dispatchers.IO).launch {
                delay(200)
                withContext(Dispatchers.Main) {
                    refreshView()
                }

            }
        }
    }

    /**
     * 添加点标记
     */
    internal fun addPointS(graphicsOverlay: GraphicsOverlay?, data: List<PointMarker>) {
        // Same pattern again: addPointsAsync gets the markers and the overlay, and the redraw
        // follows 200 ms later regardless.
        graphicsOverlay?.apply {
            CoroutineScope(Dispatchers.IO).launch {
                data?.run {
                    // addPointsAsync adds the graphics itself; no prepared points are handed to it.
                    addPointsAsync(this, this@apply, listOf())
                }
            }
            CoroutineScope(Dispatchers.IO).launch {
                delay(200)
                withContext(Dispatchers.Main) {
                    refreshView()
                }
            }
        }
    }

    fun addIamgeOver() {
        if (mMapView != null) {
            Raster("PATH_TO_YOUR_LOCAL_IMAGE")
        }
    }

    /** 微调比例尺后恢复，强制地图重绘 */
    internal fun refreshView() {
        // For example, a scale of 10,000 is set to 9,990, then back to 10,000 after 100 ms on the
        // main looper. A null view does nothing.
        mMapView?.let { map ->
            val mapScale = map.mapScale
            map.setViewpointScaleAsync(0.999 * mapScale)
            Handler(Looper.getMainLooper()).postDelayed({
                map.setViewpointScaleAsync(mapScale)
            }, 100L)
        }
    }

    /**
     * Only invalidates the MapView so that it redraws; the viewpoint is left as it is.
     */
    internal fun moveCenter() {
        mMapView?.invalidate()
    }

    /**
     * 添加单个点标记
     */
    internal fun addPoint(
        graphicsOverlay: GraphicsOverlay?,
        it: PointMarker,
        pointStyle: PictureMarkerSymbol,
    ) {
        // The attribute keys written here are the ones the click handlers read. isShowPop is
        // stored as "1" or "0" because the handlers compare its string form.
        val attributes = linkedMapOf(
            "label" to it.label,
            "popType" to (it.popType ?: ""),
            "uuid" to it.uuId,
            "centerString" to (it.centerString ?: ""),
            "append" to (it.append ?: ""),
            "buttonS" to (it.buttonS ?: ""),
            "isShowPop" to (if (it.isShowPop) "1" else "0"),
            "subTitle" to it.subTitle,
            "popStyle" to (gson.toJson(it.popStyle)),
        )

        // The graphic is built and added on the main thread. graphicsOverlay is dereferenced with
        // !!, so it must be non-null. parseMarkers output is spread into addCallOutS, and a null
        // result from mapOverlayAttributesS adds nothing.
        CoroutineScope(Dispatchers.Main).launch {
            mapOverlayAttributesS(
                attributes,
                geometryForPoint(
                    it.latLng,
                ),
                pointStyle,
                addCallOutS(
                    *graphicsOverlay!!.parseMarkers(it.label, it.subTitle))
            )?.let { graphic -> graphicsOverlay.graphics.add(graphic) }
        }
    }

    /** 创建图层组 */
    internal fun creatGraphics(
        name: String,
        isOpenLable: String? = "",
        maxscale: String? = "",
        minscale: String? = "",
        fontSize: String? = "",
        lableBackgroundColour: String = "1",
        lableColour: String = "1",
    ) {
        // Without a MapViewClass or its layer map, nothing is created. A name that is already
        // registered is left untouched, so repeated calls with one name keep the first settings.
        val mapLayer = mapViewClass?.mapLayer ?: return
        if (!mapLayer.containsKey(name)) {
            GraphicsOverlay().apply {
                // For example, "500" becomes a scale of 20,000. A null or empty string leaves the
                // overlay's default, and non-numeric text throws.
                if (!maxscale.isNullOrEmpty()) {
                    //地图显示比例，参数乘以40
                    maxScale = maxscale.toDouble() * 40

                }
                if (!minscale.isNullOrEmpty()) {
                    //参数乘以40
                    minScale = minscale.toDouble() * 40
                }

                // Any non-empty isOpenLable turns labels on, even "0". fontSize must then parse as
                // a number, and both colours must be strings Color.parseColor accepts, such as
                // "#FF0000", or creation throws.
                if (!isOpenLable.isNullOrEmpty()) {
                    val textSymbol = TextSymbol().apply {
                        size = fontSize!!.toFloat();
                        color = Color.parseColor(lableColour)
                        backgroundColor = Color.parseColor(lableBackgroundColour)
                        //字体的像素的偏移
                        offsetY = -8.0F
                    }

                    // The label text comes from each graphic's label attribute, the key addPoint
                    // writes. Coded values are used, and labels sit below the point.
                    this.labelDefinitions.add(
                        LabelDefinition(
                            SimpleLabelExpression("[label]"),
                            textSymbol
                        ).apply {
                            useCodedValues = true
                            placement = LabelingPlacement.POINT_BELOW_CENTER
                        }
                    )
                    //开启标注
                    isLabelsEnabled = true
                }


                // The overlay joins the view in a later main-thread coroutine but goes into
                // mapLayer at once, so a lookup by name can find it before it is on the map.
                if (mapViewClass?.mMapView != null) {
                    Log.e("layerName$mapId", name)
                    if (!mapViewClass!!.mMapView!!.graphicsOverlays!!.contains(this)) {
                        CoroutineScope(Dispatchers.Main).launch {

                            mapViewClass?.mMapView?.graphicsOverlays?.add(this@apply)

                        }

                    }
                }


                mapLayer[name] = this
            }
        }
    }


    /**
     * Called for each platform view. It sets the shared context, builds a MapViewClass, registers
     * it under the current mapId and makes it the target of later method calls. It then wires the
     * navigation and hit-test callbacks into the tool manager and moves the sensor listener to
     * this view.
     */
    fun createMapView(): View {
        LanvaliaConstants.mContext = context

        mapViewClass = MapViewClass(context)
        mapViewClassS[mapId] = mapViewClass!!
        mMapView = mapViewClass!!.mMapView

        mapViewClass?.mArcgisToolManager?.setMapNaviCallBack(mapNaviCallBack())
            ?.setMapOverlayAttributesCallBack(
                object : MapOverlayAttributesCallBack {

                    @SuppressLint("NewApi")
                    override fun onResult(graphics: MutableList<Graphic>) {
                        // An empty hit list does nothing.
                        if (graphics.isNotEmpty()) {
                            // When several graphics are hit, points take priority over polylines,
                            // and polylines over polygons, among those that are popup-enabled. A
                            // hit with none popup-enabled falls back to the first graphic, which
                            // the else branch below reports as "noPopClickMarker".
                            val graphic = graphics.firstOrNull {
                                it.geometry is Point && it.attributes["isShowPop"].toString() == "1"
                            } ?: graphics.firstOrNull {
                                it.geometry is Polyline && it.attributes["isShowPop"].toString() == "1"
                            } ?: graphics.firstOrNull {
                                it.geometry is Polygon && it.attributes["isShowPop"].toString() == "1"
                            } ?: graphics.first()

                            // graphic is never null here: the list is non-empty, so first() at
                            // worst returns an element.
                            graphic?.let {

                                if (it.attributes["isShowPop"].toString() == "1") {
                                    LanvaliaConstants.selectGraphic = it
                                    CoroutineScope(Dispatchers.IO).launch {
                                        LanvaliaConstants.selectGraphic = null
                                    }
                                    var buttonS = mutableListOf<String>()
                                    // Same button rule as clickMapPont: a comma list becomes
                                    // buttons, while an empty one sends noButtonsPopClick and
                                    // still allows a callout.
                                    if (it.attributes["buttonS"].toString().isNotEmpty()) {
                                        buttonS = (it.attributes["buttonS"].toString().split(","))
                                            .toMutableList()
                                    } else {
                                        val uuid = it.attributes["uuid"].toString()
                                        val popType = it.attributes["popType"].toString()
                                        val label = it.attributes["label"].toString()
                                        val append = it.attributes["append"].toString()
                                        val mArguments = JSONObject()
                                        mArguments.put("method", "noButtonsPopClick")
                                        mArguments.put("uuid", uuid);
                                        mArguments.put("popType", popType);
                                        mArguments.put("index", 0);
                                        mArguments.put("label", label);
                                        mArguments.put("append", append);
                                        mArguments.put("lat", point(it)?.y);
                                        mArguments.put("lng", point(it)?.x);
                                        eventSink.success(mArguments.toString())
                                    }
                                    if (it.attributes["label"].toString()
                                            .isNotEmpty() or it.attributes["centerString"].toString()
                                            .isNotEmpty()
                                    ) {

                                        // Passes the shared commonPopup, so each tap refills the
                                        // same view instead of building a new one.
                                        showListPopup(
                                            point(it),
                                            it.attributes["label"].toString(),
                                            buttonS,
                                            it.attributes["centerString"].toString(),
                                            graphicPopListener(it), 20.0f,
                                            commonPopup,
                                            subTitle = it.attributes["subTitle"].toString(),
                                            // A marker sent without popStyle stores "null": default style.
                                            popStyle = gson.fromJson<PopStyle1>(
                                                it.attributes["popStyle"].toString(),
                                                object : TypeToken<PopStyle1>() {}.type
                                            ) ?: PopStyle1(),

                                            )

                                    }
                                } else {
                                    // Graphics that are not popup-enabled only report the tap to
                                    // Dart, with their uuid, popType, label and append, and lat
                                    // and lng taken from point(it).
                                    val uuid = it.attributes["uuid"].toString()
                                    val popType = it.attributes["popType"].toString()
                                    val label = it.attributes["label"].toString()
                                    val append = it.attributes["append"].toString()
                                    val mArguments = JSONObject()
                                    mArguments.put("method", "noPopClickMarker")
                                    mArguments.put("uuid", uuid);
                                    mArguments.put("index", 0);
                                    mArguments.put("popType", popType);
                                    mArguments.put("label", label);
                                    mArguments.put("append", append);
                                    mArguments.put("lat", point(it)?.y);
                                    mArguments.put("lng", point(it)?.x);
                                    eventSink.success(mArguments.toString())

                                }
                            }
                        }


                    }

                    // Hits reported as GeoElements are ignored.
                    override fun onResultGeoElement(geoElement: List<GeoElement>) {

                    }

                })

        initSensor()
        // The view returned is the one now held in mMapView and in mapViewClassS.
        return mMapView!!
    }


    /**
     * Fills the content view with the title, data, subtitle and buttons styled for isDarkMode,
     * then colours the callout: black when isDarkMode is true, white when it is false or null. The
     * alpha comes from popTransparency, so 0.8 gives 204 of 255. The style is set back, the view
     * becomes the callout content, and showPopup opens it at clickPoint. Without a MapView, only
     * the content view is filled.
     */
    fun showListPopup(
        clickPoint: Point?,
        title: String?,
        buttons: List<String>,
        data: String?,
        clickListener: OnMarkerPopButtonClickAndMeasureListener,
        itemSpace: Float = 20.0f,
        contentView: CommonMapPopupView = CommonMapPopupView(context),
        subTitle: String?,
        popStyle: PopStyle1,
    ) {
        println("String variable2: $isDarkMode")
        contentView.setNewData(
            titl = title,
            data = data,
            isDarkMode = isDarkMode,
            subTitle = subTitle,
            popStyle = popStyle,
        ).setButtons(DensityUtil.dp2px(itemSpace), buttons, clickListener, isDarkMode, popStyle)

        val callout: Callout.Style? = mMapView?.callout?.style

        if (isDarkMode != null && isDarkMode != false) {
            //透明度 0-255 0透明 255不透明

            callout?.backgroundColor =
                Color.argb((popStyle.popTransparency * 255).toInt(), 0, 0, 0)
        } else {
            callout?.backgroundColor =
                Color.argb((popStyle.popTransparency * 255).toInt(), 255, 255, 255)
        }

        mMapView?.callout?.apply {
            setStyle(
                callout
            )

        }
        mMapView?.callout?.content = contentView
        mMapView?.showPopup(clickPoint)


    }

    /**
     * Keeps the sink in the companion, where every tap report sends through it. A null sink is
     * ignored and leaves the last one in place. eventSink is lateinit, so a tap that reports
     * before the first listen throws.
     */
    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        events?.let { eventSink = it }
    }

    /**
     * Nothing is released here; eventSink still holds the last sink.
     */
    override fun onCancel(arguments: Any?) {
    }

    /**
     * One popup view, built on first use with the shared context and reused for every callout
     * opened from the hit callback.
     */
    val commonPopup: CommonMapPopupView by lazy {
        CommonMapPopupView(context)
    }

    /**
     * The listener currently registered, if any. initSensor replaces it, and onDetachedFromEngine
     * unregisters it.
     */
    internal var sensorEventListener: SensorEventListener? = null
    var mSM: SensorManager? = null
    var mSensor: Sensor? = null
    /**
     * Three states set by upDateMapStyle: true after "dark", false after "light", null after
     * "setting". showListPopup treats null like false for the callout background.
     */
    var isDarkMode: Boolean? = null
    /**
     * Returns a new bitmap with the size and config of originalImage, with smallImage scaled to
     * two thirds and drawn flush in the top-right corner. For example, a 90x60 badge becomes 60x40
     * at x = width − 60, y = 0. Neither input is changed, and originalImage must have a non-null
     * config.
     */
    fun creatAddRightTop(
        originalImage: Bitmap,
        smallImage: Bitmap,
    ): Bitmap {
        val resultBitmap =
            Bitmap.createBitmap(originalImage.width, originalImage.height, originalImage.config!!)
        val canvas = Canvas(resultBitmap)
        canvas.drawBitmap(originalImage, 0f, 0f, null)
        //小图缩小为原来的1/1.5
        val bitmap = Bitmap.createScaledBitmap(
            smallImage,
            smallImage.width.div(1.5).toInt(),
            smallImage.height.div(1.5).toInt(),
            true
        )
        //计算小图在右上角的位置
        canvas.drawBitmap(bitmap, (originalImage.width - bitmap.width).toFloat(), 0f, null)
        return resultBitmap
    }


    /**
     * Listens to the orientation sensor at UI rate and passes each heading to
     * mapViewClass.updateRotation, which rotates the current view.
     */
    private fun initSensor() {
        mSM = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // The listener of an earlier map view is replaced below, so it is unregistered first.
        mSM?.unregisterListener(sensorEventListener)
        mSensor = mSM?.getDefaultSensor(Sensor.TYPE_ORIENTATION)
        sensorEventListener = object : SensorEventListener {
            override fun onSensorChanged(sensorEvent: SensorEvent?) {
                if (sensorEvent != null) {
                    // Only orientation events are handled. values[0] is the azimuth in degrees,
                    // for example 90 when the device faces east.
                    if (sensorEvent.sensor.type == Sensor.TYPE_ORIENTATION) {
                        val x = sensorEvent.values[0]
                        if (mMapView != null) {
                            // Errors from updateRotation are caught and dropped, so later events
                            // are still handled.
                            try {
                                mapViewClass?.updateRotation(x)
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }

            override fun onAccuracyChanged(sensor: Sensor?, i: Int) {
            }
        }
        // One listener is registered at a time, for the last map view created here. A device without
        // this sensor gives a null sensor, and then nothing is registered.
        mSM?.registerListener(
            sensorEventListener,
            mSensor,
            SensorManager.SENSOR_DELAY_UI
        )


    }

    /**
     * Stores the application context and this instance in the companion first, because
     * createMapView, commonPopup and initSensor read that context. The view factory receives this
     * instance under the view type "com.qqsl.lanvalia_flutter_view".
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {


        context = flutterPluginBinding.applicationContext

        val messenger = flutterPluginBinding.binaryMessenger

        plugin = this@LanvaliaFlutterPlugin
        flutterPluginBinding.platformViewRegistry.registerViewFactory(
            "com.qqsl.lanvalia_flutter_view",
            LanvaliaFlutterViewFactory(plugin)
        )

        // The channels are set up before attach returns, so a call from Dart right after it finds
        // its handler.
        channel = MethodChannel(messenger, "lanvalia_flutter_d");
        eventChannel = EventChannel(messenger, "lanvalia_map_icon_click_event");
        channel.setMethodCallHandler(this@LanvaliaFlutterPlugin)

        eventChannel?.setStreamHandler(this@LanvaliaFlutterPlugin)

    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        println("分离了啊2")
        println("onDetachedFromEngine: " + hashCode())
        // Every map view tracked in mapViewClassS is disposed on the main thread, and its layer
        // and symbol maps are cleared. The map itself is not emptied. The sensor listener is
        // unregistered.
        mSM?.unregisterListener(sensorEventListener)
        // Disposal is queued on the main thread, so it runs after this method has returned.
        CoroutineScope(Dispatchers.Main).launch {
            val iterator = mapViewClassS.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                // Child views are removed first, then the view is disposed, the layer and symbol
                // maps are cleared, and release runs.
                item.value.mMapView?.removeAllViews()
                item.value.mMapView?.dispose()
                item.value.mapLayer?.clear()
                item.value.symbolAll?.clear()
                item.value.release()

            }

        }

    }

    /**
     * Shared by every plugin instance in the process; each attach overwrites context, plugin and
     * the channels with its own.
     */
    companion object {
        internal var eventChannel: EventChannel? = null
        /**
         * The instance from the latest attach, the same value handed to the view factory.
         */
        internal lateinit var plugin: LanvaliaFlutterPlugin

        /**
         * Application context from the binding, set in onAttachedToEngine and read by
         * createMapView, commonPopup and initSensor.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
        /**
         * The map id tags the layer log, keys mapViewClassS and goes with each scale event.
         */
        var mapId: String = "0"
        lateinit var channel: MethodChannel

        lateinit var eventSink: EventChannel.EventSink
    }
}
