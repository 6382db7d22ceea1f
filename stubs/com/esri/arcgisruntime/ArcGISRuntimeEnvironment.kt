// Stand-in for the ArcGIS Runtime SDK: the runtime environment; it takes a licence or API key and grants nothing.
package com.esri.arcgisruntime

object ArcGISRuntimeEnvironment {
    /** Stays "LITE" whatever licence or API key is set: no key unlocks anything here. */
    val licenseLevel = "LITE"

    fun setLicense(licenseKey: String) {}

    fun setApiKey(apiKey: String) {}
}
