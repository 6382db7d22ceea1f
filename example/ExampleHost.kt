// Example host: does the Flutter engine's part for both plug-ins under Robolectric and plays a calls file.
// Run: mvn -q test -Dtest=ExampleHost -Dcalls=example/calls.txt
// Lines: call <channel> <method> [json-or-bare-value] | tap <lng> <lat> | click <n> | gps <lat> <lng> | usb |
// nmea <sentence> | wait <ms> | detach. "$HTTP" in a line is this host's file server (the project folder on 127.0.0.1).
package example

import android.Manifest
import android.app.Application
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.util.Base64
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.evnenix.flutter_tencent_location.FlutterTencentLocationPlugin
import com.lanvalia.lanvalia.LanvaliaFlutterPlugin
import com.lanvalia.lanvalia.R
import com.lanvalia.lanvalia.simulateMapTap
import com.sun.net.httpserver.HttpServer
import com.woncan.device.DeviceManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformViewRegistry
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import java.io.Closeable
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration

/**
 * GraphicsMode NATIVE has Robolectric draw views with real graphics rather than skipping the
 * drawing, so the view tree has actual pixels.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleHost {
    /**
     * The calls system property must be set, or File(null) throws. Each line of that file is
     * played in order on one Host, and use closes the Host even when a line throws.
     */
    @Test
    fun run() = Host().use { host -> File(System.getProperty("calls")).forEachLine { host.play(it) } }
}

/**
 * State here lasts across lines of the calls file: out keeps every printed line, lastFix stops
 * repeated location prints, and shots numbers the saved screenshots.
 */
class Host : Closeable {
    val app = RuntimeEnvironment.getApplication()
    val messenger = BinaryMessenger()
    val mapPlugin = LanvaliaFlutterPlugin()
    private val tencentPlugin = FlutterTencentLocationPlugin()
    private val binding: FlutterPlugin.FlutterPluginBinding
    val out = mutableListOf<String>()
    val mapView: View
    private var lastFix: Point? = null
    private var shots = 0
    /**
     * Port 0 lets the system pick a free port, and play reads the real port back from
     * http.address. Request paths resolve against the working directory, so $HTTP/a.png serves
     * ./a.png.
     */
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val file = File("." + ex.requestURI.path)
            // A regular file is sent with its exact length as the body size. Anything else,
            // directories included, gets a 404 with no body (length -1).
            if (file.isFile) ex.sendResponseHeaders(200, file.length()).also { ex.responseBody.use { file.inputStream().copyTo(it) } }
            else ex.sendResponseHeaders(404, -1).also { ex.close() }
        }
        start()
    }

    /**
     * Location permissions are granted before either plug-in attaches, so any permission check
     * made during or after attach passes.
     */
    init {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val registry = PlatformViewRegistry()
        binding = FlutterPlugin.FlutterPluginBinding(app, messenger, registry)
        mapPlugin.onAttachedToEngine(binding)
        tencentPlugin.onAttachedToEngine(binding)
        // Method calls that go from the plug-ins towards Dart are only printed, with their channel
        // and arguments.
        messenger.invokeListener = { channel, method, args -> print("invokeMethod $channel $method $args") }
        // Every event, error or end of stream on the icon-click event channel is printed, so a
        // click shows up in out.
        messenger.listen("lanvalia_map_icon_click_event", null, object : EventChannel.EventSink {
            override fun success(event: Any?) = print("event $event")
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = print("event error $errorCode $errorMessage")
            override fun endOfStream() = print("event end")
        })
        // The map view is made through the factory registered under that view type, with id 0 and
        // no creation arguments. The !! fails at once if the factory gives no view.
        mapView = registry.factories.getValue("com.qqsl.lanvalia_flutter_view").create(app, 0, HashMap<String, Any>()).getView()!!
        // One settle before any line runs the queued startup work and the first layout.
        settle()
    }

    /**
     * Each line is echoed to stdout and also recorded in out.
     */
    fun print(line: String) {
        println(line)
        out += line
    }

    fun play(text: String) {
        val line = text.trim().replace("\$HTTP", "http://127.0.0.1:${http.address.port}")
        // With limit 4, the fourth field keeps its spaces. So call map setCenter ["120", "30"]
        // splits into call, map, setCenter and ["120", "30"].
        val words = line.split(Regex("\\s+"), limit = 4)
        // click counts from 1, and blank or # lines fall to else. Those return before settling.
        when (words[0]) {
            "call" -> call(words[1], words[2], words.getOrNull(3)?.let(::parse))
            "tap" -> mapPlugin.simulateMapTap(Point(words[1].toDouble(), words[2].toDouble(), SpatialReference.create(4326)))
            "click" -> popupButtons()[words[1].toInt() - 1].performClick()
            "gps" -> gps(words[1].toDouble(), words[2].toDouble())
            "usb" -> attachReceiver(app)
            "nmea" -> DeviceManager.device?.onNmea(words[1])
            "wait" -> settle(words[1].toLong())
            "detach" -> listOf(mapPlugin, tencentPlugin).forEach { it.onDetachedFromEngine(binding) }
            else -> return // blank lines and # comments
        }
        // Settling after every handled line lets its effects finish before the next line is read.
        settle()
    }

    /**
     * Each outcome is printed after the method name, so results can be matched to their calls in
     * out.
     */
    fun call(channel: String, method: String, args: Any?) = messenger.call(channel, method, args, object : MethodChannel.Result {
        override fun success(result: Any?) = print("$method -> ${show(result)}")
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = print("$method -> error $errorCode $errorMessage")
        override fun notImplemented() = print("$method -> not implemented")
    })

    /** JSON objects become HashMap, arrays ArrayList, numbers Integer or Double, true/false Boolean, as Flutter's codec gives them; another bare value is a String. */
    private fun parse(text: String): Any? = if (text[0] in "{[\"" || text == "true" || text == "false") convert(JSONTokener(text).nextValue()) else text

    private fun convert(v: Any?): Any? = when (v) {
        is JSONObject -> HashMap<String, Any?>().apply { v.keys().forEach { put(it, convert(v.get(it))) } }
        is JSONArray -> ArrayList<Any?>().apply { for (i in 0 until v.length()) add(convert(v.get(i))) }
        is Long -> v.toInt()
        // JSONObject.NULL is how the tokener marks a JSON null; it becomes a plain null here.
        JSONObject.NULL -> null
        else -> v
    }

    /** A screenshot's PNG is saved to target/ and shown by its file name. */
    private fun show(result: Any?): Any? = if (result is Map<*, *> && result["Screenshot"] is String) result.mapValues { (key, value) ->
        if (key != "Screenshot" || value == "") value
        else File("target/screenshot-${++shots}.png").apply { writeBytes(Base64.decode(value as String, Base64.NO_WRAP)) }.path
    } else result

    /**
     * These are the direct TextView children of buttonList in layout order; click n presses entry
     * n-1.
     */
    fun popupButtons(): List<TextView> =
        mapView.findViewById<LinearLayout>(R.id.buttonList).let { row -> (0 until row.childCount).map(row::getChildAt).filterIsInstance<TextView>() }

    /**
     * This builds a fresh GPS fix with 5 m accuracy and current wall and boot times, then lets the
     * shadow LocationManager deliver it.
     */
    fun gps(lat: Double, lng: Double) {
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lng
            accuracy = 5f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(location)
    }

    /** Runs the main looper, background coroutines and Glide for about ms, with the view laid out at a phone's size. */
    fun settle(ms: Long = 600) {
        // The loop is do-while, so it runs at least once. Each pass takes about 40 ms, so the
        // default 600 ms gives roughly 15 passes.
        val end = System.currentTimeMillis() + ms
        do {
            // idleFor moves Robolectric's clock on 20 ms and runs the main-looper tasks that come
            // due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // Measure and layout run again on every pass, so views added since the last pass get a
            // size at 1080×1920.
            mapView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            mapView.layout(0, 0, 1080, 1920)
            // A real sleep gives background threads wall-clock time, since the looper's clock does
            // not drive them.
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        // The fix is printed as lat (y) then lng (x), and only when it differs from the last one
        // printed.
        val fix = mapPlugin.mapViewClass?.mLocationDisplay?.location?.position
        if (fix != null && fix != lastFix) print("location ${fix.y} ${fix.x}").also { lastFix = fix }
    }

    /**
     * The server stops with no grace delay, then the receiver is disconnected if one exists, then
     * Glide is torn down.
     */
    override fun close() {
        http.stop(0)
        DeviceManager.device?.disconnect()
        Glide.tearDown()
    }
}

/** A USB serial receiver is plugged in, and the user has allowed it. */
fun attachReceiver(app: Application) {
    // The UsbDevice is built reflectively with only mName set. The shadow UsbManager registers it
    // with permission granted (true), and the attach broadcast then reaches any receivers.
    val device = ReflectionHelpers.newInstance(UsbDevice::class.java)
    ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/002")
    shadowOf(app.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(device, true)
    app.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device))
}
