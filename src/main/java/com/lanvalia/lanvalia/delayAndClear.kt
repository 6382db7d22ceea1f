/*
 * Waits 200 ms, then clears the measure tool on the main thread, skipping if the map view or tool
 * is null.
 */
package com.lanvalia.lanvalia

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun delayAndClear(plugin: LanvaliaFlutterPlugin) {
    delay(200)
    withContext(Dispatchers.Main) { plugin.mapViewClass?.measureToolView?.clear() }
}
