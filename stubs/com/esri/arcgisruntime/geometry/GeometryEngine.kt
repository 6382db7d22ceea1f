// Stand-in for the ArcGIS Runtime SDK: geometry operations; projection by proj4j, geodesic length/area by GeographicLib.
package com.esri.arcgisruntime.geometry

import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.hypot

import net.sf.geographiclib.Geodesic
import net.sf.geographiclib.PolygonArea

import org.locationtech.proj4j.CRSFactory
import org.locationtech.proj4j.CoordinateReferenceSystem
import org.locationtech.proj4j.CoordinateTransformFactory
import org.locationtech.proj4j.ProjCoordinate

object GeometryEngine {
    private val crsByWkid = ConcurrentHashMap<Int, CoordinateReferenceSystem>()

    internal fun crs(wkid: Int): CoordinateReferenceSystem = crsByWkid.getOrPut(wkid) { CRSFactory().createFromName("EPSG:$wkid") }

    /** The geometry in spatialReference; without a reference on either side it is returned as it is. */
    fun project(geometry: Geometry, spatialReference: SpatialReference?): Geometry {
        val from = geometry.spatialReference
        if (from == null || spatialReference == null || from == spatialReference) return geometry
        val transform = CoordinateTransformFactory().createTransform(crs(from.wkid), crs(spatialReference.wkid))
        return geometry.map(spatialReference) { transform.transform(ProjCoordinate(it.x, it.y), ProjCoordinate()).let { c -> Point(c.x, c.y) } }
    }

    /** Planar distance in geometry1's units between the nearest vertices/segments; 0 when they cross or one lies in a polygon of the other. */
    fun distanceBetween(geometry1: Geometry, geometry2: Geometry): Double {
        val other = project(geometry2, geometry1.spatialReference)
        if (inside(geometry1, other) || inside(other, geometry1)) return 0.0
        return segments(geometry1).flatMap { s -> segments(other).map { t -> distance(s, t) } }.minOrNull() ?: Double.NaN
    }

    /** Longitudes wrapped into -180..180 (x into ±20037508.34 m for 3857); other references are returned as they are. */
    fun normalizeCentralMeridian(geometry: Geometry): Geometry {
        val sr = geometry.spatialReference
        val half = if (sr?.isGeographic == true) 180.0 else if (sr?.wkid == 3857) 20037508.342789244 else return geometry
        return geometry.map(sr) { Point(it.x - 2 * half * floor((it.x + half) / (2 * half)), it.y) }
    }

    /** Geodesic length on WGS84 in metres: a polyline's length, a polygon's perimeter. */
    fun lengthGeodetic(geometry: Geometry) = geodesic(geometry).sumOf { it.perimeter }

    /** Geodesic area on WGS84 in square metres of a polygon's rings. */
    fun areaGeodetic(geometry: Geometry) = if (geometry is Polygon) geodesic(geometry).sumOf { abs(it.area) } else 0.0

    /**
     * Unlike the SDK's lengthGeodetic and areaGeodetic, which take a unit and a curve type, these
     * always give metres and square metres along geodesics.
     */
    private fun geodesic(geometry: Geometry) = (project(geometry, SpatialReference(4326)) as? Multipart)?.parts.orEmpty().map { part ->
        PolygonArea(Geodesic.WGS84, geometry is Polyline).apply { part.forEach { AddPoint(it.y, it.x) } }.Compute(false, true)
    }

    /** Segments of the paths, of the closed rings, plus each vertex as a segment of length 0. */
    private fun segments(g: Geometry): List<Pair<Point, Point>> = when (g) {
        is Multipart -> g.parts.flatMap { part -> (if (g is Polygon) part + part.take(1) else part).let { it.zipWithNext() + it.map { p -> p to p } } }
        else -> g.vertices().let { (it + it.first()).zipWithNext() }
    }

    private fun inside(area: Geometry, g: Geometry) = (area is Polygon || area is Envelope) && g.vertices().any { p ->
        (if (area is Polygon) area.parts else listOf(area.vertices())).sumOf { ring ->
            ring.indices.count { i ->
                val a = ring[i]
                val b = ring[(i + 1) % ring.size]
                (a.y > p.y) != (b.y > p.y) && p.x < (b.x - a.x) * (p.y - a.y) / (b.y - a.y) + a.x
            }
        } % 2 == 1
    }

    private fun cross(o: Point, a: Point, b: Point) = (a.x - o.x) * (b.y - o.y) - (a.y - o.y) * (b.x - o.x)

    private fun distance(s: Pair<Point, Point>, t: Pair<Point, Point>): Double {
        val (a, b) = s
        val (c, d) = t
        if (cross(a, b, c) * cross(a, b, d) < 0 && cross(c, d, a) * cross(c, d, b) < 0) return 0.0
        return minOf(minOf(distance(a, t), distance(b, t)), minOf(distance(c, s), distance(d, s)))
    }

    private fun distance(p: Point, s: Pair<Point, Point>): Double {
        val (a, b) = s
        val dx = b.x - a.x
        val dy = b.y - a.y
        val k = if (dx == 0.0 && dy == 0.0) 0.0 else (((p.x - a.x) * dx + (p.y - a.y) * dy) / (dx * dx + dy * dy)).coerceIn(0.0, 1.0)
        return hypot(p.x - a.x - k * dx, p.y - a.y - k * dy)
    }
}
