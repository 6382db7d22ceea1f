/*
 * Gson type token for a list of LatLng points.
 */
package com.lanvalia.lanvalia

import com.lanvalia.lanvalia.bean.LatLng
import com.google.gson.reflect.TypeToken

class PointSTypeToken : TypeToken<List<LatLng>>() {
}
