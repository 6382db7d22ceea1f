/*
 * Feeds the map's location display from a location client. onStart creates the client on the
 * shared context, turns each update map into a point in the locationType reference, stores it in
 * the shared point and passes it on with updateLocation. A null map, or one without latitude, only
 * prints its error entry. onStop disposes the client and clears it.
 */
package com.code.qwzc.location

import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.location.LocationDataSource
import com.lanvalia.lanvalia.LanvaliaConstants
import com.lanvalia.lanvalia.map_utils.point
import selroren.app.background_locator.provider.AndroidLocationProviderClient
import selroren.app.background_locator.provider.LocationRequestOptions
import selroren.app.background_locator.provider.LocationUpdateListener

/**
 * Location display source: fixes from the USB receiver or the system GPS; maps that carry an
 * "error" message instead of a position are only logged.
 */
class CustomDataSource : LocationDataSource() {
    private var client: AndroidLocationProviderClient? = null

    override fun onStart() {
        // mContext must be set before start, or the !! throws.
        client = AndroidLocationProviderClient(LanvaliaConstants.mContext!!, object : LocationUpdateListener {
            override fun onLocationUpdated(location: HashMap<Any, Any>?) {
                if (location?.get("latitude") == null) {
                    println(location?.get("error"))
                    return
                }
                // Longitude is x and latitude is y. Each value must be a Double, or the cast
                // throws.
                val position = Point(
                    location["longitude"] as Double,
                    location["latitude"] as Double,
                    SpatialReference.create(LanvaliaConstants.locationType)
                )
                point = position
                updateLocation(
                    LocationDataSource.Location(
                        position,
                        location["accuracy"] as Double,
                        location["speed"] as Double,
                        location["heading"] as Double,
                        false
                    )
                )
            }
        })
        client?.requestLocationUpdates(LocationRequestOptions(1000, 0, 0f))
        // Start is reported as complete with no error (null) straight away, before any fix
        // arrives.
        onStartCompleted(null)
    }

    override fun onStop() {
        client?.dispose()
        client = null
    }
}
