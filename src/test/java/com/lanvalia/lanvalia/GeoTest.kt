package com.lanvalia.lanvalia

import com.lanvalia.lanvalia.bean.LatLng
import com.google.gson.Gson
import example.Host
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Geohashes made with a python encoder: A (36.608811, 101.775325), B 1 km east of A, C 1 km north of A.
// Independent figures (python): haversine A-B 999.74 m; on the 4524 grid (GRS80 transverse Mercator at
// 108°E, Snyder's series) A-B is 1005.877 m (+0.6%: scale 6.2° off the meridian, and the ellipsoid) and
// A to the segment B-C 710.120 m.
@RunWith(RobolectricTestRunner::class)
class GeoTest {
    /**
     * A, escaped twice because it sits in a JSON string inside the call's JSON.
     */
    private val a = "{\\\"latitude\\\":36.60881085321307,\\\"longitude\\\":101.77532471716404}"
    private fun Host.project(data: String, latlng: String, type: Int): String? {
        // data is a JSON array of geohashes held in a string. geomType is 0 for a point, 1 for a
        // line and 2 for a polygon, as these tests use it.
        play("call lanvalia_flutter_d projectLatLngs {\"data\":\"[$data]\",\"latlng\":\"$latlng\",\"geomType\":$type}")
        return out.lastOrNull()
    }

    @Test
    fun parseGeohashesAnswersLatLngJson() = Host().use { host ->
        host.play("call lanvalia_flutter_d parseGeohashes {\"data\":\"[\\\"wq827bqtbbyx\\\",\\\"wq82k0qtvbyp\\\"]\"}")
        val points = Gson().fromJson(host.out.last().removePrefix("parseGeohashes -> "), Array<LatLng>::class.java)
        assertEquals(listOf(36.608811, 101.775325, 36.608811, 101.786525),
            points.flatMap { listOf(it.latitude, it.longitude) }.map { Math.round(it * 1e6) / 1e6 })
    }

    @Test
    fun projectLatLngsAnswersTheDistanceInMetres() = Host().use { host ->
        val distance = { s: String? -> s!!.removePrefix("projectLatLngs -> ").toDouble() }
        // A to B on the 4524 grid, not haversine. 1005.877 m against 999.74 m lies far outside the
        // 0.01 tolerance.
        assertEquals(1005.877, distance(host.project("\\\"wq82k0qtvbyp\\\"", a, 0)), 0.01)
        // Distance from A to the segment B–C, not to its nearer end.
        assertEquals(710.120, distance(host.project("\\\"wq82k0qtvbyp\\\",\\\"wq827fnd0yww\\\"", a, 1)), 0.01)
        val inside = "{\\\"latitude\\\":36.611,\\\"longitude\\\":101.778}"
        // A point inside triangle A, B, C gives exactly 0.
        assertEquals(0.0, distance(host.project("\\\"wq827bqtbbyx\\\",\\\"wq82k0qtvbyp\\\",\\\"wq827fnd0yww\\\"", inside, 2)), 0.0)
    }

    @Test
    fun projectLatLngsGivesNoAnswerForAnotherGeomType() = Host().use { host ->
        assertEquals(null, host.project("\\\"wq82k0qtvbyp\\\"", a, 3))
    }

    @Test
    fun applyGeoHashViewpointCentresOrFits() = Host().use { host ->
        val mapView = host.mapPlugin.mMapView!!
        val view = { listOf(mapView.mapScale) + mapView.visibleArea.extent.center.let { listOf(it.y, it.x) }.map { Math.round(it * 1e6) / 1e6 } }
        host.play("call lanvalia_flutter_d applyGeoHashViewpoint {\"data\":\"[\\\"wq82k0qtvbyp\\\"]\",\"scale\":\"5000\"}")
        // A single geohash centres on B at the given scale.
        assertEquals(listOf(5000.0, 36.608811, 101.786525), view())
        host.play("call lanvalia_flutter_d applyGeoHashViewpoint {\"data\":\"[\\\"wq827bqtbbyx\\\",\\\"wq82k0qtvbyp\\\",\\\"wq827fnd0yww\\\"]\"}")
        // The view centres on the extent of A, B and C. The longitude is (101.775325 + 101.786525)
        // / 2 = 101.780925, and the latitude lies midway between A and C.
        assertEquals(listOf(36.613311, 101.780925), view().drop(1))
        // The extent A..B (0.0112° wide) fills the 1080 px width.
        assertEquals(0.0112002, 1080 * mapView.mapScale * 0.0254 / 96 / 111319.49, 1e-6)
    }
}
