/*
 * Contract for location sources: start with options, stop updates, release resources.
 */
package selroren.app.background_locator.provider

interface BLLocationProvider {
    var listener: LocationUpdateListener?

    fun requestLocationUpdates(request: LocationRequestOptions)
    fun removeLocationUpdates()
    fun dispose()
}
