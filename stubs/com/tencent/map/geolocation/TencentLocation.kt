// Stand-in for the Tencent location SDK: one fix. The place fields (name, address, city, province,
// district, cityCode) need the vendor's server and stay null.
package com.tencent.map.geolocation

import android.location.Location

class TencentLocation(location: Location) {
    val latitude = location.latitude
    val longitude = location.longitude
    val accuracy = location.accuracy
    val bearing = location.bearing
    val speed = location.speed
    val name: String? = null
    val address: String? = null
    val city: String? = null
    val province: String? = null
    val district: String? = null
    val cityCode: String? = null
}
