/*
 * Feeds platform GPS fixes and an attached receiver's NMEA sentences into
 * AndroidLocationProviderClient and records what its listener gets. The checks cover the handover
 * from GPS to the receiver, the connection happening once per client and not after dispose,
 * skipping sentences without a fix, and one failure report after the receiver goes quiet.
 */
package selroren.app.background_locator.provider

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.woncan.device.DeviceManager
import example.Host
import example.attachReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The latitude field 3100.000 N is 31°00', which is why 31.0 is expected; fix quality 1 marks it
 * as a valid fix.
 */
private const val GGA = "\$GPGGA,123519,3100.000,N,11430.000,E,1,08,0.9,545.4,M,46.9,M,,*40"

@RunWith(RobolectricTestRunner::class)
class ProviderTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Records the error text when there is one, otherwise the latitude, so messages and fixes
     * interleave in a single list.
     */
    private val seen = mutableListOf<Any?>()
    private val client = AndroidLocationProviderClient(app, object : LocationUpdateListener {
        override fun onLocationUpdated(location: HashMap<Any, Any>?) {
            seen += location?.get("error") ?: location?.get("latitude")
        }
    })

    /**
     * Advances only the main looper's clock; no wall-clock time passes.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Each simulated fix is followed by 100 ms of looper time so its callback is delivered.
     */
    private fun gps(lat: Double) = shadowOf(app.getSystemService(LocationManager::class.java))
        .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = lat }).also { idle(100) }

    /** Starts the client with no receiver attached, a GPS fix comes, then a receiver is plugged in and allowed. */
    private fun startThenAttachReceiver() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        client.requestLocationUpdates(LocationRequestOptions(1000, 0, 0f))
        idle(400)
        gps(30.5)
        attachReceiver(app)
        idle(100)
    }

    @Test
    fun gpsFixReachesTheLocationDisplay() = Host().use { host ->
        host.play("gps 30.5 114.3")
        assertTrue("location 30.5 114.3" in host.out)
    }

    @Test
    fun attachListenerConnectsOnceAndNotAfterDispose() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Two requests still produce a single connection message below.
        repeat(2) { client.requestLocationUpdates(LocationRequestOptions(1000, 0, 0f)) }
        idle(400)
        attachReceiver(app)
        idle(100)
        assertEquals(listOf<Any?>("北斗探针连接成功,定位中"), seen)
        client.dispose()
        attachReceiver(app)
        idle(100)
        // After dispose, attaching a receiver creates no device.
        assertEquals(null, DeviceManager.device)
    }

    @Test
    fun receiverReplacesGpsAndSkipsSentencesWithoutFix() {
        startThenAttachReceiver()
        DeviceManager.device!!.onNmea(GGA)
        // Fix quality 0 with empty position fields adds nothing to seen.
        DeviceManager.device!!.onNmea("\$GPGGA,123520,,,,,0,00,,,M,,M,,*61")
        gps(30.6)
        // The GPS fix 30.6 that arrives after the receiver has connected is not reported.
        assertEquals(listOf(30.5, "北斗探针连接成功,定位中", 31.0), seen)
    }

    @Test
    fun receiverFixesStoppingFor13SecondsAreReportedOnce() {
        startThenAttachReceiver()
        DeviceManager.device!!.onNmea(GGA)
        idle(2000)
        assertEquals(31.0, seen.last())
        // Both real time (the sleep) and looper time (the idle) pass 13 s, after which the failure
        // appears exactly once.
        Thread.sleep(13100)
        idle(6000)
        assertEquals(listOf(30.5, "北斗探针连接成功,定位中", 31.0, "GPS定位失败"), seen)
    }
}
