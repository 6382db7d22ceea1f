/*
 * Subclassing TypeToken keeps ArrayList<LineMarker> past erasure for Gson list decoding.
 */
package com.lanvalia.lanvalia

import com.lanvalia.lanvalia.bean.LineMarker
import com.google.gson.reflect.TypeToken

internal class LineMarkersTypeToken : TypeToken<ArrayList<LineMarker>>()
