/*
 * The subclass keeps ArrayList<PolygonMarker> past erasure, so Gson builds typed polygon lists.
 */
package com.lanvalia.lanvalia

import com.lanvalia.lanvalia.bean.PolygonMarker
import com.google.gson.reflect.TypeToken

internal class PolygonMarkersTypeToken : TypeToken<ArrayList<PolygonMarker>>()
