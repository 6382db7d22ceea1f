/*
 * Waits 200 ms, then runs runUiAction for the plugin on the main dispatcher, suspending the caller
 * until it finishes.
 */
package com.lanvalia.lanvalia

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun delayAndRunUiAction(plugin: LanvaliaFlutterPlugin) {
    delay(200)
    withContext(Dispatchers.Main) { runUiAction(plugin) }
}
