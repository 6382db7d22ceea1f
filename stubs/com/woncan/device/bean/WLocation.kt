// Stand-in for the receiver SDK: a receiver fix with its GGA fix status (0 = no fix).
package com.woncan.device.bean

import android.location.Location

class WLocation(provider: String?) : Location(provider) {
    var fixStatus: Int = 0
}
