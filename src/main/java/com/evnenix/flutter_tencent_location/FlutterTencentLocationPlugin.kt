/*
 * Connects a Flutter method channel to the Tencent location SDK so Dart code can set privacy
 * consent, configure the SDK, request a location fix and stop updates. Dart must call the init
 * method before getting or stopping a location, because the manager and the request are lateinit
 * fields that only initMap assigns. getLocation adds each caller's Result to resultList and starts
 * SDK updates only when that list is empty. onLocationChanged answers every waiting Result with
 * one map, empties the list and sends the same map to Dart through invokeMethod. Updates keep
 * running after a fix, so later fixes reach Dart only through that invokeMethod call.
 */
package com.evnenix.flutter_tencent_location

import android.content.Context
import android.os.Build
import android.os.Handler

import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class FlutterTencentLocationPlugin : FlutterPlugin, MethodCallHandler, TencentLocationListener {
    private lateinit var channel: MethodChannel
    private lateinit var mContext: Context
    private lateinit var manager: TencentLocationManager
    private lateinit var tencentLocationRequest: TencentLocationRequest
    /**
     * Results still waiting for a fix. The next onLocationChanged answers all of them together and
     * empties the list.
     */
    private val resultList: MutableList<Result> = ArrayList()

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        // The Dart side must open a channel with this same name.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_tencent_location")
        channel.setMethodCallHandler(this)
        mContext = flutterPluginBinding.applicationContext
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        println("Tencent:onMethodCall:" + call.method)
        when (call.method) {
            "getPlatformVersion" -> {
                result.success("Android " + Build.VERSION.RELEASE)
                return
            }
            "setUserAgreePrivacy" -> {
                // A Boolean argument is the user's answer; a call without one agrees.
                TencentLocationManager.setUserAgreePrivacy(call.arguments as? Boolean ?: true)
                result.success(true)
                return
            }
            "flutter_tenc_map_init" -> {
                initMap(result)
                return
            }
            "flutter_tenc_map_getLocation" -> {
                getLocation(call, result)
                return
            }
            "stopLocation" -> {
                stopLocation(result)
                return
            }
            else -> result.notImplemented()
        }
    }


    private fun getLocation(call: MethodCall, result: Result) {
        // This default is used when the call has no "interval" key.
        var interval: Long = 10000

        if (call.hasArgument("interval")) {
            val arguments = call.arguments<HashMap<*, *>>()
            // The value is read as a Double and truncated, so 5000.0 becomes 5000.
            interval = (arguments!!["interval"] as Double).toLong()
        }
        // Only start location updates when no request is already waiting for a fix
        if (resultList.size <= 0) {
            tencentLocationRequest.interval = interval
            val code = manager.requestLocationUpdates(tencentLocationRequest, this)
            println("TencentMap:code:$code")
            // On a nonzero start code, the caller gets the string "error" instead of a map and is
            // not queued.
            if (code != 0) {
                resultList.clear()
                result.success("error")
                return
            }
        }
        // If three calls arrive before a fix, only the first starts updates, and all three get the
        // same fix.
        resultList.add(result)
    }

    private fun stopLocation(result: Result) {
        resultList.clear()
        val handler = Handler()
        // Dart gets its answer right away, but updates are removed only 100 ms later.
        handler.postDelayed({ manager.removeUpdates(this@FlutterTencentLocationPlugin) }, 100)
        result.success(true)
    }


    /**
     * Creates the SDK manager and the shared request that getLocation reuses. It must run before
     * getLocation or stopLocation.
     */
    private fun initMap(result: Result) {
        manager = TencentLocationManager.getInstance(mContext)
        manager.coordinateType = 0
        tencentLocationRequest = TencentLocationRequest.create()
        tencentLocationRequest.qq = "10001"
        tencentLocationRequest.interval = 1000
        tencentLocationRequest.locMode = 10
        tencentLocationRequest.isAllowGPS = true
        tencentLocationRequest.requestLevel = 0
        tencentLocationRequest.isIndoorLocationMode = true
        tencentLocationRequest.isGpsFirst = false
        result.success("Tencent Map初始化成功")
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        // This check is needed because Dart may never have called initMap.
        if (::manager.isInitialized) manager.removeUpdates(this)
    }

    override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
        println("Tencent:onLocationChanged:$location")
        // An error of 0 means the SDK delivered a fix.
        if (error == 0) {
            val data = HashMap<String, Any?>()
            data["name"] = location?.name
            data["latitude"] = location?.latitude
            data["longitude"] = location?.longitude
            data["address"] = location?.address
            data["city"] = location?.city
            data["province"] = location?.province
            data["area"] = location?.district
            data["cityCode"] = location?.cityCode
            data["accuracy"] = location?.accuracy
            data["bearing"] = location?.bearing
            data["speed"] = location?.speed
            // A code of 200 tells Dart the fix succeeded.
            data["code"] = 200
            for (r in resultList) {
                r.success(data)
            }
            resultList.clear()
            channel.invokeMethod("flutter_tenc_map_backLocation",  data)
        } else {
            val data = HashMap<String,Any>()
            // Map the SDK error code to the code reported to Dart
            data["code"] =  when (error) {
                1 -> 2
                2 -> 1
                4 -> 0
                else -> 4
            }
            for (r in resultList) {
                r.success(data)
            }
            resultList.clear()
            channel.invokeMethod("flutter_tenc_map_backLocation",  data)
        }
    }

    /**
     * Status changes are received here and then ignored.
     */
    override fun onStatusUpdate(name: String?, status: Int, desc: String?) {}
}
