/*
 * Turns a JSON array of geohash strings from a Flutter call into LatLng points at the centres of
 * their cells. It then replies to Flutter on the main thread with those points as a JSON array, in
 * input order.
 */
package com.lanvalia.lanvalia

import ch.hsr.geohash.GeoHash
import com.lanvalia.lanvalia.bean.LatLng
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun parseGeohashes(call: MethodCall, result: MethodChannel.Result) {
    val data = call.argument<String>("data")
    // No reply is sent when the "data" argument is absent.
    if (data != null) {
        val gson = Gson()
        val stringToken = object : TypeToken<List<String>>() {}.type
        // Malformed JSON makes Gson throw here, before any reply.
        val geoHashes: List<String> = gson.fromJson(data, stringToken)
        val listData = ArrayList<LatLng>()
        // An empty input array still yields the reply "[]".
        if (geoHashes.isNotEmpty()) {
            for (geoHash in geoHashes) {
                // The originating point of a decoded geohash is the centre of its cell.
                val hashPoint = GeoHash.fromGeohashString(geoHash).originatingPoint
                val latLng = LatLng(hashPoint.latitude, hashPoint.longitude)
                listData.add(latLng)
            }
        }
        // Flutter requires Result methods to be called on the platform main thread.
        withContext(Dispatchers.Main) {
            result.success(gson.toJson(listData, object : TypeToken<List<LatLng>>() {}.type))
        }
    }
}
