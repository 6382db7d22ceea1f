// Stand-in for the ArcGIS Runtime SDK: the map view's location display; it follows its data source and pans the map to each fix unless auto-pan is off.
package com.esri.arcgisruntime.mapping.view

import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.arcgisruntime.symbology.Symbol

class LocationDisplay internal constructor(private val mapView: MapView) {
    private val locationChangedListener = LocationDataSource.LocationChangedListener { location ->
        if (autoPanMode != AutoPanMode.OFF) mapView.setViewpointCenterAsync(location.position)
    }
    /**
     * Unlike the SDK, panning the map by hand never turns auto-pan off here.
     */
    var autoPanMode = AutoPanMode.OFF
    var locationDataSource: LocationDataSource? = null
        set(value) {
            field?.removeLocationChangedListener(locationChangedListener)
            value?.addLocationChangedListener(locationChangedListener)
            field = value
        }
    var opacity = 1f
    var defaultSymbol: Symbol? = null
    var headingSymbol: Symbol? = null
    var isShowAccuracy = true
    var isShowLocation = true
    var isUseCourseSymbolOnMovement = false

    /** The last fix of the data source, or null. */
    val location get() = locationDataSource?.location

    fun startAsync() {
        locationDataSource?.startAsync()
    }

    fun stop() {
        locationDataSource?.stop()
    }

    enum class AutoPanMode { OFF, RECENTER, NAVIGATION, COMPASS_NAVIGATION }
}
