package com.lanvalia.lanvalia

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import example.Host
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Checks the marker popup by adding an icon marker, tapping on the map, and reading the callout
 * views and the events sent to Dart. It covers button labels and colours, the pop event sent by a
 * button, and the fallback events for markers without buttons, markers without a popup, and taps
 * on empty map. It also checks dark-mode contrast in the content rows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PopupTest {
    /** A marker at lat 36.61 whose label is "L" + uuId; its icon loads through Glide, so wait for it. */
    private fun Host.marker(uuId: String, lng: Double, pop: Boolean, buttons: String = "") {
        // buttonS is a comma-separated list of labels, and centerString holds two name:value rows
        // separated by \n, which become the content rows.
        play("""call lanvalia_flutter_d addPointMarker {"layerName":"p","data":"{\"label\":\"L$uuId\",\"latLng\":{\"latitude\":36.61,\"longitude\":$lng},\"uuId\":\"$uuId\",\"iconUrl\":\"${'$'}HTTP/src/main/res/drawable-nodpi/location_point.png\",\"isBadge\":\"\",\"isShowPop\":$pop,\"buttonS\":\"$buttons\",\"centerString\":\"名称:A\\n类型:B\"}"}""")
        play("wait 1000")
    }

    /**
     * Takes the last event with the given method and parses it, so earlier events of other kinds
     * do not interfere.
     */
    private fun Host.event(method: String) = JSONObject(out.last { "\"method\":\"$method\"" in it }.removePrefix("event "))

    private fun Host.title() = mapView.findViewById<TextView>(R.id.title)

    @Test
    fun tapOpensPopupAndButtonSendsPop() = Host().use { host ->
        host.marker("u1", 101.77, true, "导航,详情")
        host.play("tap 101.77 36.61")
        assertEquals("Lu1", host.title().text.toString())
        // Button labels appear in the order sent, after splitting buttonS at commas.
        assertEquals(listOf("导航", "详情"), host.popupButtons().map { it.text.toString() })
        assertEquals(Color.parseColor("#138BFD"), host.popupButtons()[1].currentTextColor)
        // "click 2" presses the second button, which is reported as index 1.
        host.play("click 2")
        assertEquals("""{"method":"pop","popType":"","index":1,"uuid":"u1","label":"Lu1","append":"","lat":36.61,"lng":101.77}""",
            host.event("pop").toString())
    }

    @Test
    fun tapWithoutButtonsWithoutPopupAndOnEmptyMap() = Host().use { host ->
        host.marker("u2", 101.775, true)
        host.marker("u3", 101.78, false, "导航")
        host.play("tap 101.775 36.61")
        // A marker with a popup but no buttons still opens its popup and sends noButtonsPopClick.
        assertEquals("u2", host.event("noButtonsPopClick").getString("uuid"))
        assertEquals("Lu2", host.title().text.toString())
        assertEquals(emptyList<TextView>(), host.popupButtons())
        host.play("tap 101.78 36.61")
        // A marker with isShowPop false opens nothing and sends noPopClickMarker with its uuid.
        assertEquals("u3", host.event("noPopClickMarker").getString("uuid"))
        host.play("tap 101.76 36.62")
        // The event for an empty tap comes only after a delay, so the test waits for it.
        host.play("wait 1000")
        val empty = host.event("noPopClickMarker")
        // With no marker hit, uuid is the string "null" and the tap position is sent instead.
        assertEquals("null", empty.getString("uuid"))
        assertEquals(36.62, empty.getDouble("lat"), 1e-4)
        assertEquals(101.76, empty.getDouble("lng"), 1e-4)
    }

    @Test
    fun darkModePopupIsWhiteOnBlackWithReadableContentRows() = Host().use { host ->
        host.play("call lanvalia_flutter_d upDateMapStyle dark")
        host.marker("u1", 101.77, true, "导航,详情")
        host.play("tap 101.77 36.61")
        assertEquals(listOf(Color.WHITE, Color.WHITE), host.popupButtons().map { it.currentTextColor })
        assertEquals(Color.WHITE, host.title().currentTextColor)
        assertEquals(Color.BLACK, host.mapPlugin.mMapView!!.callout.style.backgroundColor)
        val content = host.mapView.findViewById<RecyclerView>(R.id.content)
        val background = (content.background as GradientDrawable).color!!.defaultColor
        val rows = (0 until content.childCount).map(content::getChildAt)
        // Two rows, one for each line of centerString.
        assertEquals(2, rows.size)
        rows.flatMap { listOf(it.findViewById<TextView>(R.id.first), it.findViewById<TextView>(R.id.second)) }.forEach {
            // 4.5 is the WCAG AA contrast ratio for normal text, checked for both the name and the
            // value cell of each row.
            assertTrue("${it.text}", ColorUtils.calculateContrast(it.currentTextColor, background) >= 4.5)
        }
    }
}
