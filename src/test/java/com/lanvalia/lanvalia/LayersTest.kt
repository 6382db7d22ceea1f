/*
 * Checks the graphics-layer calls of the map plugin by playing method calls on a Host and then
 * inspecting the overlays held in mapLayer. It covers creating, showing, hiding and clearing
 * layers, and single-point updates. It also covers list updates, icon markers loaded through
 * Glide, and line and polygon markers built from geohashes, including what happens when the same
 * uuid is sent twice.
 */
package com.lanvalia.lanvalia

import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.symbology.CompositeSymbol
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.TextSymbol
import example.Host
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LayersTest {
    private fun Host.c(method: String, args: String) = play("call lanvalia_flutter_d $method $args")
    /**
     * Every create call sends the full argument set; label and maxscale default to empty strings,
     * minscale is always empty and the font settings are fixed.
     */
    private fun Host.create(name: String, label: String = "", max: String = "") = c("createGraphics",
        """{"layerName":"$name","isOpenLable":"$label","maxscale":"$max","minscale":"","fontSize":"12","lableBackgroundColour":"black","lableColour":"white"}""")
    /**
     * Looks the overlay up by layer name in mapLayer; getValue fails the test if the layer was
     * never created.
     */
    private fun Host.layer(name: String) = mapPlugin.mapViewClass!!.mapLayer.getValue(name)
    /**
     * Each graphic's "uuid" attribute is its label or uuId as sent, so the list shows both content
     * and order.
     */
    private fun Host.uuids(name: String) = layer(name).graphics.map { it.attributes["uuid"] }
    /**
     * The marker JSON is embedded as a string under "data", not as a nested object.
     */
    private fun data(layer: String, json: String) = JSONObject(mapOf("layerName" to layer, "data" to json)).toString()
    /**
     * Marker graphics carry a CompositeSymbol; its first symbol is the icon, line or fill being
     * checked.
     */
    private fun Graphic.first() = (symbol as CompositeSymbol).symbols[0]

    @Test
    fun layers() = Host().use { h ->
        h.create("a", "1", "10")
        val a = h.layer("a")
        // A second create under the same name keeps the first overlay and its settings, which is
        // why labels stay enabled here.
        h.create("a")
        // A maxscale of "10" leaves the overlay at 400.0.
        assertTrue(a === h.layer("a") && a.isLabelsEnabled && a.maxScale == 400.0 && a in h.mapPlugin.mMapView!!.graphicsOverlays)
        h.c("showAndHideGraphics", """{"layerName":"a","isShow":"0"}""")
        assertTrue(!a.isVisible)
        h.c("updateGraphicsVisibility", """[["a","1"]]""")
        h.c("upDateGraphics", "a")
        // After updateGraphicsVisibility and upDateGraphics the layer is visible again, but with
        // opacity 0.
        assertTrue(a.isVisible && a.opacity == 0f)
        h.c("upPointGraphics", """{"layerName":"a","DI":1,"points":["101.77","36.6"],"label":"d","operation":"add"}""")
        h.c("drawingSelectionTypes", """["a"]""")
        // drawingSelectionTypes empties every layer named in its list.
        assertTrue(a.graphics.isEmpty())
    }

    @Test
    fun singlePoints() = Host().use { h ->
        h.create("p"); h.create("测试")
        fun up(op: String, lng: String) = h.c("upPointGraphics", """{"layerName":"p","DI":1,"points":["$lng","36.6"],"label":"d","operation":"$op"}""")
        up("add", "101.77"); up("update", "101.78")
        // "update" moves the existing point instead of adding one, so only the new longitude is
        // left.
        assertEquals(listOf(101.78), h.layer("p").graphics.map { (it.geometry as Point).x })
        up("delete", "101.78")
        assertTrue(h.layer("p").graphics.isEmpty())
        // deletePopularizeType adds its labelled point to the layer named 测试, which was created
        // for this purpose.
        h.c("deletePopularizeType", """{"points":["101.7","36.6"],"label":"g"}""")
        assertEquals(listOf("g"), h.uuids("测试"))
        h.c("setText", """{"points":[["101.7","36.6"]],"text":"hi"}""")
        assertTrue(h.mapPlugin.mMapView!!.graphicsOverlays.any { o -> o.graphics.any { (it.symbol as? TextSymbol)?.text == "hi" } })
    }

    @Test
    fun pointLists() = Host().use { h ->
        h.create("p")
        fun upd(op: String, labels: String) = h.c("updatePointS", """{"layerName":"p","operation":"$op","points":[["101.7","36.6"],["101.8","36.7"]],"label":$labels}""")
        // "add" appends, so the two lists join in call order.
        upd("add", """["a","b"]"""); upd("add", """["c","d"]""")
        assertEquals(listOf("a", "b", "c", "d"), h.uuids("p"))
        // "replace" drops the earlier four and keeps only the new pair.
        upd("replace", """["e","f"]""")
        assertEquals(listOf("e", "f"), h.uuids("p"))
        upd("removeAll", "[]")
        assertTrue(h.uuids("p").isEmpty())
    }

    @Test
    fun pointMarkers() = Host().use { h ->
        val ok = "\$HTTP/src/main/res/drawable-nodpi/location_point.png"
        fun m(u: String, url: String) = """{"label":"$u","latLng":{"latitude":36.6,"longitude":101.77},"uuId":"$u","iconUrl":"$url","iconSize":70}"""
        // The file is deleted first so that b's icon fails; copying it in before d shows that a
        // later request for the same URL still loads.
        val late = File("target/late.png").apply { delete() }
        h.c("addPointMarker", data("p", m("a", ok)))
        h.c("addPointMarker", data("p", m("b", "\$HTTP/target/late.png")))
        h.c("setBitmapDescriptor", """{"layerName":"p","url":"$ok","points":["101.7","36.6"],"label":"f"}""")
        h.settle()
        File("src/main/res/drawable-nodpi/location_point.png").copyTo(late)
        h.c("addPointMarker", data("p", m("d", "\$HTTP/target/late.png")))
        h.settle()
        val width = h.layer("p").graphics.associate { it.attributes["uuid"] to (it.first() as PictureMarkerSymbol).image.bitmap.width }
        // A loaded icon is scaled to iconSize; a failed one gets the 48 px error bitmap, for that marker only.
        assertEquals(mapOf("a" to 70, "b" to 48, "f" to 70, "d" to 70), width)
        // addPointMarkers replaces the whole layer, so a, b, d and f are gone and only c remains.
        h.c("addPointMarkers", data("p", "[${m("c", ok)}]"))
        h.settle()
        assertEquals(listOf("c"), h.uuids("p"))
    }

    @Test
    fun lineMarkers() = Host().use { h ->
        val l = """{"label":"L","latLngs":["wq825wg67","wq827d7qg"],"uuId":"l","lineType":"dash","lineColour":"#FF0000","lineWidth":2}"""
        // Adding the same line twice keeps both graphics; duplicate uuids are not merged for
        // lines.
        h.c("addLineMarker", data("l", l)); h.c("addLineMarker", data("l", l))
        assertEquals(2, h.uuids("l").size)
        // addLineMarkers clears the layer and adds the list, leaving one line.
        h.c("addLineMarkers", data("l", "[$l]"))
        val line = h.layer("l").graphics.single()
        assertEquals(SimpleLineSymbol.Style.DASH, (line.first() as SimpleLineSymbol).style)
        // The second geohash decodes, to four decimals, to 101.76, 36.62 as the second vertex.
        assertEquals(listOf(101.76, 36.62), (line.geometry as Polyline).parts[0][1].let { listOf(it.x, it.y) }.map { Math.round(it * 1e4) / 1e4 })
    }

    @Test
    fun polygonMarkers() = Host().use { h ->
        val p = """{"label":"P","latLngs":["wq825sp50","wq825un71","wq825vftk"],"uuId":"p","lineType":"solid","fillType":"none","lineColour":"#0000FF","lineWidth":1,"fillColour":"#330000FF"}"""
        // Unlike lines, a polygon sent again with the same uuid replaces the first one.
        h.c("addPolygonMarker", data("a", p)); h.c("addPolygonMarker", data("a", p))
        assertEquals(1, h.uuids("a").size)
        // The list form clears the layer and keeps both entries even though they share a uuid.
        h.c("addPolygonMarkers", data("a", "[$p,$p]"))
        val fill = h.layer("a").graphics.map { it.first() as SimpleFillSymbol }
        assertEquals(2, fill.size)
        // fillType "none" gives a NULL fill style, and the line colour "#0000FF" becomes opaque
        // blue 0xFF0000FF on the outline.
        assertTrue(fill[0].style == SimpleFillSymbol.Style.NULL && fill[0].outline!!.color == 0xFF0000FF.toInt())
    }

    @Test
    fun markersWithoutDataOnlyCreateTheLayer() = Host().use { h ->
        h.c("addPointMarkers", """{"layerName":"n"}""")
        h.c("addPolygonMarker", """{"layerName":"m"}""")
        // Calls without "data" still create the layer, add nothing, and answer true.
        assertTrue(h.uuids("n").isEmpty() && h.uuids("m").isEmpty() && h.out.count { it.endsWith("-> true") } == 2)
    }
}
