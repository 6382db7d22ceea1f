/*
 * Carries the full LineMarker type so Gson can decode single-line JSON.
 */
package com.lanvalia.lanvalia

import com.lanvalia.lanvalia.bean.LineMarker
import com.google.gson.reflect.TypeToken

internal class LineMarkerTypeToken : TypeToken<LineMarker>()
