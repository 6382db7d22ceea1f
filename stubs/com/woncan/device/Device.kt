// Stand-in for the receiver SDK: a connected receiver. Its input is the NMEA text the receiver
// sends, one line at a time through onNmea (the serial protocol itself is not spoken here).
package com.woncan.device

import android.hardware.usb.UsbDeviceConnection
import com.woncan.device.bean.WLocation
import com.woncan.device.listener.LocationListener

class Device(private val connection: UsbDeviceConnection) {
    private var locationListener: LocationListener? = null
    private var satelliteListener: ((Int) -> Unit)? = null
    private var nmeaListener: ((String) -> Unit)? = null

    fun setLocationListener(listener: LocationListener?) {
        locationListener = listener
    }

    /** Gets the number of satellites in use from each GGA line. */
    fun setSatelliteListener(listener: ((Int) -> Unit)?) {
        satelliteListener = listener
    }

    fun setNMEAListener(listener: ((String) -> Unit)?) {
        nmeaListener = listener
    }

    /** One line from the receiver: every line goes to the NMEA listener, a $--GGA line becomes a fix. */
    fun onNmea(line: String) {
        nmeaListener?.invoke(line)
        val f = line.trim().substringBefore('*').split(',')
        if (f.size < 10 || f[0].length != 6 || !f[0].endsWith("GGA")) return
        satelliteListener?.invoke(f[7].toIntOrNull() ?: 0)
        val location = WLocation("usb")
        location.fixStatus = f[6].toIntOrNull() ?: 0
        if (location.fixStatus != 0) {
            location.latitude = degrees(f[2], f[3] == "S")
            location.longitude = degrees(f[4], f[5] == "W")
            f[9].toDoubleOrNull()?.let { location.altitude = it }
        }
        locationListener?.onLocationChanged(location)
    }

    /** NMEA (d)ddmm.mmmm to decimal degrees. */
    private fun degrees(value: String, negative: Boolean): Double {
        val v = value.toDouble()
        val d = (v / 100).toInt() + v % 100 / 60
        return if (negative) -d else d
    }

    fun disconnect() {
        connection.close()
        if (DeviceManager.device === this) DeviceManager.device = null
    }
}
