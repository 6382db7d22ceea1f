// Stand-in for the ArcGIS Runtime SDK: geometries (point, envelope, polyline, polygon) with real coordinates.
package com.esri.arcgisruntime.geometry

abstract class Geometry internal constructor(val spatialReference: SpatialReference?) {
    /** The smallest envelope holding every vertex (NaN when there is none). */
    open val extent: Envelope
        get() = vertices().let { v ->
            Envelope(v.minOfOrNull { it.x } ?: Double.NaN, v.minOfOrNull { it.y } ?: Double.NaN,
                v.maxOfOrNull { it.x } ?: Double.NaN, v.maxOfOrNull { it.y } ?: Double.NaN, spatialReference)
        }

    internal abstract fun vertices(): List<Point>

    /** The same kind of geometry in sr, every vertex moved by move. */
    internal abstract fun map(sr: SpatialReference?, move: (Point) -> Point): Geometry
}

class Point(val x: Double, val y: Double, spatialReference: SpatialReference? = null) : Geometry(spatialReference) {
    override fun vertices() = listOf(this)

    override fun map(sr: SpatialReference?, move: (Point) -> Point) = move(this).let { Point(it.x, it.y, sr) }
}

class Envelope(val xMin: Double, val yMin: Double, val xMax: Double, val yMax: Double, spatialReference: SpatialReference?) :
    Geometry(spatialReference) {
    val center get() = Point((xMin + xMax) / 2, (yMin + yMax) / 2, spatialReference)
    val width get() = xMax - xMin
    val height get() = yMax - yMin
    override val extent get() = this

    override fun vertices() = listOf(Point(xMin, yMin), Point(xMin, yMax), Point(xMax, yMax), Point(xMax, yMin))

    override fun map(sr: SpatialReference?, move: (Point) -> Point) = Polygon(listOf(vertices()), spatialReference).map(sr, move).extent
}

/** Parts, each a list of points: the paths of a polyline or the rings (not closed) of a polygon. */
abstract class Multipart internal constructor(val parts: List<List<Point>>, spatialReference: SpatialReference?) :
    Geometry(spatialReference) {
    override fun vertices() = parts.flatten()

    internal fun mapParts(sr: SpatialReference?, move: (Point) -> Point) = parts.map { part -> part.map { it.map(sr, move) } }
}

class Polyline(parts: List<List<Point>>, spatialReference: SpatialReference?) : Multipart(parts, spatialReference) {
    override fun map(sr: SpatialReference?, move: (Point) -> Point) = Polyline(mapParts(sr, move), sr)
}

class Polygon(parts: List<List<Point>>, spatialReference: SpatialReference?) : Multipart(parts, spatialReference) {
    override fun map(sr: SpatialReference?, move: (Point) -> Point) = Polygon(mapParts(sr, move), sr)
}
