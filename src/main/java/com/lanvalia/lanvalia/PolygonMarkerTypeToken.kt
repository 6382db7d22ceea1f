/*
 * Gives Gson the PolygonMarker type for decoding one polygon's JSON.
 */
package com.lanvalia.lanvalia

import com.lanvalia.lanvalia.bean.PolygonMarker
import com.google.gson.reflect.TypeToken

internal class PolygonMarkerTypeToken : TypeToken<PolygonMarker>()
