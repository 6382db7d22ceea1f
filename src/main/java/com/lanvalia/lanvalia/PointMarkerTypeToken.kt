package com.lanvalia.lanvalia

import com.lanvalia.lanvalia.bean.PointMarker
import com.google.gson.reflect.TypeToken

/**
 * This token describes a single PointMarker, not a list.
 */
class PointMarkerTypeToken : TypeToken<PointMarker>()
