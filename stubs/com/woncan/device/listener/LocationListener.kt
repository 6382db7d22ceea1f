// Stand-in for the receiver SDK: receives the receiver's fixes.
package com.woncan.device.listener

import com.woncan.device.bean.WLocation

interface LocationListener {
    fun onError(errCode: Int, msg: String)
    fun onLocationChanged(location: WLocation)
}
