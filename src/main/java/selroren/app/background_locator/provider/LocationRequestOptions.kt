package selroren.app.background_locator.provider

/**
 * interval in milliseconds, distanceFilter in metres.
 */
class LocationRequestOptions(val interval: Long, val accuracy: Int, val distanceFilter: Float)
