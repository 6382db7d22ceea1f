// Stand-in for the Tencent location SDK: receives fixes (error 0) and status changes.
package com.tencent.map.geolocation

interface TencentLocationListener {
    fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?)
    fun onStatusUpdate(name: String?, status: Int, desc: String?)
}
