package selroren.app.background_locator.provider

/**
 * Gets each fix as a map from LocationParserUtil; a map with "error" carries a message instead.
 */
interface LocationUpdateListener {
    /**
     * The map may be null, so implementations must check for it, as ProviderTest's listener does.
     */
    fun onLocationUpdated(location: HashMap<Any, Any>?)
}
