/*
 * Latitude/longitude pair; geometryForPoint uses longitude as x and latitude as y.
 */
package com.lanvalia.lanvalia.bean

data class LatLng(val latitude: Double, val longitude: Double)
