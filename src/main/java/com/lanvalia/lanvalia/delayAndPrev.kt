/*
 * Waits 50 ms, then calls prev() on the measure tool on the main thread, skipping if it is null.
 */
package com.lanvalia.lanvalia

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun delayAndPrev(plugin: LanvaliaFlutterPlugin) {
    delay(50)
    withContext(Dispatchers.Main) { plugin.mapViewClass?.measureToolView?.prev() }
}
