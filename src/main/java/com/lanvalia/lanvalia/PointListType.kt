/*
 * Gson type token that describes a generic List of LatLng for deserialization.
 */
package com.lanvalia.lanvalia

import com.lanvalia.lanvalia.bean.LatLng
import com.google.gson.reflect.TypeToken

class PointListType : TypeToken<List<LatLng>>()
