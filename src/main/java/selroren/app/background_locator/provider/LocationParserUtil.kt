/*
 * Turns platform and receiver location fixes into the maps that LocationUpdateListener receives.
 * Float fields are widened to Double, bearing goes out as "heading", receiver fixes also carry
 * "fixStatus", and an error is a map with only "error".
 */
package selroren.app.background_locator.provider

import android.location.Location
import com.woncan.device.bean.WLocation

object LocationParserUtil {
    fun getLocationMapFromLocation(location: Location): HashMap<Any, Any> = hashMapOf(
        "latitude" to location.latitude,
        "longitude" to location.longitude,
        "accuracy" to location.accuracy.toDouble(),
        "altitude" to location.altitude,
        "speed" to location.speed.toDouble(),
        "heading" to location.bearing.toDouble(),
        "time" to location.time,
    )

    /**
     * WLocation is accepted by the Location overload, so it is a Location subtype; the shared keys
     * come from there and only fixStatus is added.
     */
    fun getLocationBDMapFromLocation(location: WLocation): HashMap<Any, Any> =
        getLocationMapFromLocation(location).apply { put("fixStatus", location.fixStatus) }

    fun errorLocation(message: String): HashMap<Any, Any> = hashMapOf("error" to message)
}
