/*
 * Gson type token that captures LatLng for deserialising single points.
 */
package com.lanvalia.lanvalia

import com.lanvalia.lanvalia.bean.LatLng
import com.google.gson.reflect.TypeToken

class LatLngTypeToken : TypeToken<LatLng>() {
}
