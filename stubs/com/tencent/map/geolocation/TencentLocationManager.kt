// Stand-in for the Tencent location SDK: fixes come from the system GPS provider.
package com.tencent.map.geolocation

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationListener
import android.location.LocationManager

class TencentLocationManager private constructor(context: Context) {
    var coordinateType = 0
    private val client = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val gpsListeners = HashMap<TencentLocationListener, LocationListener>()

    /** 0 when updates start; 1 while the user has not agreed to the privacy terms. */
    @SuppressLint("MissingPermission")
    fun requestLocationUpdates(request: TencentLocationRequest, listener: TencentLocationListener): Int {
        if (!userAgreePrivacy) return 1
        // The same listener again only replaces its request (a new interval).
        client.requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            request.interval,
            0f,
            gpsListeners.getOrPut(listener) { LocationListener { listener.onLocationChanged(TencentLocation(it), 0, null) } }
        )
        return 0
    }

    fun removeUpdates(listener: TencentLocationListener) {
        gpsListeners.remove(listener)?.let { client.removeUpdates(it) }
    }

    companion object {
        private var userAgreePrivacy = false

        @JvmStatic
        fun setUserAgreePrivacy(agree: Boolean) {
            userAgreePrivacy = agree
        }

        @JvmStatic
        fun getInstance(context: Context): TencentLocationManager = TencentLocationManager(context.applicationContext)
    }
}
