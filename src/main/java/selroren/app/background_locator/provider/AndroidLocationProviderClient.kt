/*
 * Supplies positions to a LocationUpdateListener from either the first attached USB serial device,
 * via the DeviceManager SDK, or the system GPS provider, converting each through
 * LocationParserUtil. A call to requestLocationUpdates starts a 2-second watchdog loop on the main
 * looper and lists the serial devices. After 300 ms it either registers for system GPS when the
 * list is empty or hands the list to bdLocation, which gets USB permission and connects. A
 * successful connection stops the system GPS updates, so one source reports at a time. Device
 * fixes set lastLat/lastLon and locationBean, which the watchdog reads; dispose stops both sources
 * and the loop.
 */
package selroren.app.background_locator.provider

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.usb.UsbManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.core.content.ContextCompat
import com.hoho.android.usbserial.driver.UsbSerialDriver
import com.woncan.device.Device
import com.woncan.device.DeviceManager
import com.woncan.device.bean.WLocation


class AndroidLocationProviderClient(val context: Context, override var listener: LocationUpdateListener?) :
        BLLocationProvider,  LocationListener {

    /**
     * Coordinates of the last forwarded device fix, compared exactly to drop repeats; they are
     * null until the first fix.
     */
    var lastLon: Double? = null
    var lastLat: Double? = null
    private val client = ContextCompat.getSystemService(context, LocationManager::class.java)
    var device: Device? = null
    /**
     * The last device fix, with its time set on receipt; only the watchdog reads it, and system
     * GPS fixes never set it.
     */
    private var locationBean: Location? = null
    private var overrideLocation = false
    private var timeOfLastLocation: Long = 0
    private var timeBetweenLocation: Long = 0
    private var attachListenerRegistered = false

    override fun removeLocationUpdates() {
        client?.removeUpdates(this)
    }

    override fun dispose() {
        removeLocationUpdates()
        listener = null
        // Passing null clears every pending watchdog message and the delayed start, so neither
        // fires after the listener is gone.
        mHandler.removeCallbacksAndMessages(null)
        device?.disconnect()
        device=null
    }

    @SuppressLint("MissingPermission")
    override fun requestLocationUpdates(request: LocationRequestOptions) {

            // Starts the watchdog before any source is running; it stays idle until locationBean
            // gets a device fix.
            sendMessage()
        val  deviceList = DeviceManager.getSerialDeviceList(context)
            timeBetweenLocation = request.interval
            // The 300 ms delay runs the source choice on the main looper, after the device list
            // has been read.
            mHandler.postDelayed({
                // Fall back to the system GPS only when no serial device is attached
                if(deviceList.isEmpty())
                client?.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    request.interval,
                    request.distanceFilter,
                    this
                )
                // This call is outside the if, so it always runs; with an empty list it only
                // registers the attach listener.
                bdLocation(deviceList)
            }, 300)

    }

    fun bdLocation(deviceList:List<UsbSerialDriver>) {
        deviceList.firstOrNull()?.also {
            val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
            val granted = usbManager.hasPermission(it.device)
            if (granted) {
                connectDevice(it)
            } else {
                DeviceManager.requestPermission(context, it) { granted ->
                    if (granted) {
                        connectDevice(it)
                    }
                }
            }
        }
        // Registered once per client, so later plugged-in devices also connect; the SDK has no call
        // to unregister it, so after dispose (listener dropped) it leaves devices alone.
        if (attachListenerRegistered) return
        attachListenerRegistered = true
        DeviceManager.registerDeviceAttachListener(context) { device ->
            if (listener == null) return@registerDeviceAttachListener
            val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
            val granted = usbManager.hasPermission(device.device)
            if (granted) {
                connectDevice(device)
            } else {
                DeviceManager.requestPermission(context, device) { granted ->
                    if (granted) {
                        connectDevice(device)
                    }
                }
            }
        }

    }

    private fun connectDevice(device: UsbSerialDriver){

            // A null result ends here and keeps any current connection and system GPS updates.
            val newDevice = DeviceManager.connectDevice(context, device) ?: return
            // The connection this one replaces is closed, so only the new one delivers fixes.
            this.device?.disconnect()
            this.device= newDevice
        listener?.onLocationUpdated(LocationParserUtil.errorLocation("北斗探针连接成功,定位中"))
            // Stops system GPS so positions come only from the device while it is connected.
            removeLocationUpdates()
            newDevice.setLocationListener(object : com.woncan.device.listener.LocationListener {
                override fun onError(errCode: Int, msg: String) {
                    listener?.onLocationUpdated(LocationParserUtil.errorLocation(msg))
                       newDevice.disconnect()
                    // After an error the client drops its reference to the device; it reconnects
                    // only when the attach listener sees a device.
                    this@AndroidLocationProviderClient.device = null
                }

                override fun onLocationChanged(location: WLocation) {
                    println(location.toString())
                    // Positions with fix status 0 are neither forwarded nor timestamped, so the
                    // watchdog can still time out.
                    if(location.fixStatus==0){
                        return
                    }
                    // Skip positions identical to the last reported one
                    if(lastLat==location.latitude&&lastLon== location.longitude)
                        return



                    lastLat = location.latitude
                    lastLon = location.longitude
                    // The device time is replaced with the receipt time, so the watchdog measures
                    // how long ago the app got the fix.
                    location.time = System.currentTimeMillis()
                    locationBean = location
                    listener?.onLocationUpdated(LocationParserUtil.getLocationBDMapFromLocation(location))


                }

            })

            newDevice.setSatelliteListener{  }
            newDevice.setNMEAListener { s: String -> println(s) }

    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }

    override fun onProviderEnabled(provider: String) {}

    override fun onProviderDisabled(provider: String) {}

    override fun onLocationChanged(location: Location) {
        overrideLocation = false
        timeOfLastLocation = System.currentTimeMillis()
        // As with device fixes, the reported time is the moment of receipt.
        location.time = timeOfLastLocation
        listener?.onLocationUpdated(LocationParserUtil.getLocationMapFromLocation(location))
    }

    // Periodic check: reports a failure when the last device fix is older than 13 seconds
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
           // With a fix received at t, the check at t+14 s reports failure once and then clears
           // locationBean, so the next report needs a new fix. Checks run about every 2 s, so a
           // failure is reported between 13 and about 15 s after the last fix.
           if(locationBean!=null&&System.currentTimeMillis()- locationBean!!.time>13000L){

               listener?.onLocationUpdated(LocationParserUtil.errorLocation("GPS定位失败"))
               locationBean=null

           }
           // Reposts itself unconditionally, so the loop runs until dispose clears the handler.
           sendMessage()

        }
    }



    fun  sendMessage(){
        mHandler.sendEmptyMessageDelayed(1, 2000)

    }
}
