// Stand-in for the Tencent location SDK: the options of a location request; only interval is used here.
package com.tencent.map.geolocation

class TencentLocationRequest private constructor() {
    var qq: String? = null
    var interval: Long = 10000
    var locMode = 0
    var isAllowGPS = true
    var requestLevel = 0
    var isIndoorLocationMode = false
    var isGpsFirst = false

    companion object {
        @JvmStatic
        fun create() = TencentLocationRequest()
    }
}
