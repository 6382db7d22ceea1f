// Stand-in for the ArcGIS Runtime SDK: the map view, a FrameLayout that keeps the viewpoint and hit-tests graphics; it draws only its background and child views.
package com.esri.arcgisruntime.mapping.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.widget.FrameLayout
import com.esri.arcgisruntime.concurrent.DoneFuture
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.mapping.ArcGISMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.round
import kotlin.math.sin

class MapView(context: Context) : FrameLayout(context) {
    var map: ArcGISMap? = null
    var isAttributionTextVisible = true
    val callout = Callout(this)
    val graphicsOverlays: MutableList<GraphicsOverlay> = CopyOnWriteArrayList()
    val locationDisplay = LocationDisplay(this)

    /** The map's spatial reference: that of the first geometry the view is given. */
    var spatialReference: SpatialReference? = null
        private set
    var mapScale = Double.NaN
        private set

    /** Degrees counterclockwise. */
    var mapRotation = 0.0
        private set
    private var center = Point(0.0, 0.0)
    private val navigationChangedListeners = CopyOnWriteArrayList<NavigationChangedListener?>()
    /**
     * Null until set, so unlike the SDK, which starts with its default touch listener, the view
     * does not pan on its own.
     */
    private var touchListener: OnTouchListener? = null

    /** The view's corners on the map. */
    val visibleArea: Polygon
        get() = Polygon(listOf(listOf(0 to 0, w() to 0, w() to h(), 0 to h()).map { screenToLocation(android.graphics.Point(it.first, it.second)) }),
            spatialReference)

    fun setViewpointCenterAsync(center: Point, scale: Double = mapScale) = navigate(center, scale, mapRotation)

    fun setViewpointScaleAsync(scale: Double) = navigate(center, scale, mapRotation)

    fun setViewpointRotationAsync(angle: Double) = navigate(center, mapScale, angle)

    /** Centres the geometry's extent and sets the scale at which it fills the view. */
    fun setViewpointGeometryAsync(geometry: Geometry): ListenableFuture<Boolean> {
        val extent = toMap(geometry).extent
        val scale = max(extent.width / w(), extent.height / h()) / unitsPerPixel(1.0)
        return navigate(extent.center, if (scale > 0) scale else mapScale, mapRotation)
    }

    fun locationToScreen(point: Point?): android.graphics.Point =
        toScreen(toMap(point!!) as Point).let { android.graphics.Point(round(it.x).toInt(), round(it.y).toInt()) }

    fun screenToLocation(screenPoint: android.graphics.Point): Point {
        val r = Math.toRadians(mapRotation)
        val dx = (screenPoint.x - w() / 2.0) * unitsPerPixel(mapScale)
        val dy = (h() / 2.0 - screenPoint.y) * unitsPerPixel(mapScale)
        return Point(center.x + dx * cos(r) + dy * sin(r), center.y - dx * sin(r) + dy * cos(r), spatialReference)
    }

    /**
     * The visible graphics of the visible overlays within tolerance (dp) of the screen point: points near it, lines passing near
     * it, polygons holding it; topmost overlay and graphic first, at most maximumResults per overlay.
     */
    fun identifyGraphicsOverlaysAsync(
        screenPoint: android.graphics.Point,
        tolerance: Double,
        returnPopupsOnly: Boolean,
        maximumResults: Int,
    ): ListenableFuture<List<IdentifyGraphicsOverlayResult>> {
        val tap = Point(screenPoint.x.toDouble(), screenPoint.y.toDouble())
        val radius = tolerance * resources.displayMetrics.density
        return DoneFuture(graphicsOverlays.reversed()
            .filter { it.isVisible && (it.minScale == 0.0 || mapScale <= it.minScale) && (it.maxScale == 0.0 || mapScale >= it.maxScale) }
            .map { overlay ->
                IdentifyGraphicsOverlayResult(overlay, overlay.graphics.reversed().filter {
                    it.isVisible && it.geometry != null && GeometryEngine.distanceBetween(toMap(it.geometry).map(null, ::toScreen), tap) <= radius
                }.take(if (returnPopupsOnly) 0 else maximumResults))
            }.filter { it.graphics.isNotEmpty() })
    }

    /** The view, its background and child views such as the callout, drawn into a bitmap. */
    fun exportImageAsync(): ListenableFuture<Bitmap> =
        DoneFuture(Bitmap.createBitmap(w(), h(), Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) })

    fun addNavigationChangedListener(listener: NavigationChangedListener?) {
        navigationChangedListeners.add(listener)
    }

    fun removeNavigationChangedListener(listener: NavigationChangedListener?) {
        navigationChangedListeners.remove(listener)
    }

    fun dispose() {
        navigationChangedListeners.clear()
    }

    /** The listener gets the touch events through onTouchEvent. */
    override fun setOnTouchListener(l: OnTouchListener?) {
        touchListener = l
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = touchListener?.onTouch(this, event) ?: super.onTouchEvent(event)

    private fun navigate(center: Point, scale: Double, rotation: Double): ListenableFuture<Boolean> {
        this.center = toMap(center) as Point
        mapScale = scale
        mapRotation = rotation
        callout.place()
        navigationChangedListeners.forEach { it?.navigationChanged(NavigationChangedEvent(this)) }
        return DoneFuture(true)
    }

    /** The geometry in the map's spatial reference. */
    private fun toMap(geometry: Geometry) = GeometryEngine.project(geometry, spatialReference ?: geometry.spatialReference.also { spatialReference = it })

    /** The screen position in pixels of a point in the map's spatial reference. */
    private fun toScreen(p: Point): Point {
        val r = Math.toRadians(mapRotation)
        val dx = (p.x - center.x) / unitsPerPixel(mapScale)
        val dy = (p.y - center.y) / unitsPerPixel(mapScale)
        return Point(w() / 2.0 + dx * cos(r) - dy * sin(r), h() / 2.0 - dx * sin(r) - dy * cos(r))
    }

    /** Map units per pixel at a scale: 96 dpi, a degree taken as 111319.49 m. */
    private fun unitsPerPixel(scale: Double) = scale * 0.0254 / 96 / (if (spatialReference?.isGeographic == true) 111319.49 else 1.0)

    /** The view's size; 1080 x 1920 before it is laid out. */
    private fun w() = if (width > 0) width else 1080

    private fun h() = if (height > 0) height else 1920
}

fun interface NavigationChangedListener {
    fun navigationChanged(event: NavigationChangedEvent)
}

class NavigationChangedEvent(val source: MapView)

class IdentifyGraphicsOverlayResult(val graphicsOverlay: GraphicsOverlay, val graphics: List<Graphic>)
