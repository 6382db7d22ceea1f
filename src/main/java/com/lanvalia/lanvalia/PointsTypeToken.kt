/*
 * Gson type token for deserializing a nullable list of nullable LatLng values.
 */
package com.lanvalia.lanvalia

import com.lanvalia.lanvalia.bean.LatLng
import com.google.gson.reflect.TypeToken

class PointsTypeToken : TypeToken<List<LatLng?>?>()
