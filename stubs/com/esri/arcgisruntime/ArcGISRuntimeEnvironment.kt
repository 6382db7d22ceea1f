// Stand-in for the ArcGIS Runtime SDK: the runtime environment; it takes a licence or API key and grants nothing.
package com.esri.arcgisruntime

object ArcGISRuntimeEnvironment {
    /** No key unlocks anything here. */
    fun setLicense(licenseKey: String) {}

    fun setApiKey(apiKey: String) {}
}
