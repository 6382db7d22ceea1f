/*
 * Drives the Tencent location plugin through the scripted Host: init, privacy consent,
 * getLocation, then GPS fixes or error callbacks. Each test checks the answer to the waiting
 * getLocation call and the flutter_tenc_map_backLocation events that follow. Consent has to be
 * given before getLocation; refusing it makes the call answer with an error and keeps fixes from
 * being forwarded.
 */
package com.evnenix.flutter_tencent_location

import example.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

private const val T = "call flutter_tencent_location"

@RunWith(RobolectricTestRunner::class)
class TencentLocationTest {
    /**
     * Only backLocation event lines are kept, so answers to calls and other output do not count.
     */
    private fun Host.backLocations() = out.filter { "flutter_tenc_map_backLocation" in it }

    @Test
    fun fixAnswersTheWaitingCallAndStopEndsUpdates() = Host().use { host ->
        listOf("$T flutter_tenc_map_init", "$T setUserAgreePrivacy", "$T flutter_tenc_map_getLocation {\"interval\":1000.5}",
            "gps 30.5 114.3", "$T stopLocation", "gps 30.6 114.4").forEach(host::play)
        assertTrue(host.out.any { it.startsWith("flutter_tenc_map_getLocation -> {") && "latitude=30.5" in it && "longitude=114.3" in it })
        assertTrue("stopLocation -> true" in host.out)
        // The fix after stopLocation sends nothing, so exactly one backLocation event remains.
        assertEquals(1, host.backLocations().size)
        assertTrue("code=200" in host.backLocations()[0])
    }

    @Test
    fun errorCodesAreMapped() = Host().use { host ->
        listOf("$T flutter_tenc_map_init", "$T setUserAgreePrivacy", "$T flutter_tenc_map_getLocation").forEach(host::play)
        val plugin = host.messenger.methodHandlers.getValue("flutter_tencent_location") as FlutterTencentLocationPlugin
        // Error callbacks go straight to the plugin with no location. Codes 1, 2, 4 and 7 come out
        // as 2, 1, 0 and 4, and the waiting call is answered with the first of them, code 2.
        listOf(1, 2, 4, 7).forEach { plugin.onLocationChanged(null, it, "failed") }
        assertTrue("flutter_tenc_map_getLocation -> {code=2}" in host.out)
        assertEquals(listOf("{code=2}", "{code=1}", "{code=0}", "{code=4}"), host.backLocations().map { it.substringAfterLast(' ') })
    }

    @Test
    fun getLocationBeforeConsentAnswersError() = Host().use { host ->
        listOf("$T flutter_tenc_map_init", "$T setUserAgreePrivacy false", "$T flutter_tenc_map_getLocation", "gps 30.5 114.3").forEach(host::play)
        // With consent refused, getLocation answers with an error and the later GPS fix produces
        // no event.
        assertTrue("flutter_tenc_map_getLocation -> error" in host.out)
        assertEquals(listOf<String>(), host.backLocations())
    }
}
