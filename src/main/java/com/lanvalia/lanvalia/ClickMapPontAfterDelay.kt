/*
 * Waits 200 ms, then calls clickMapPont on the plugin with null.
 */
package com.lanvalia.lanvalia

import kotlinx.coroutines.delay

suspend fun clickMapPontAfterDelay(plugin: LanvaliaFlutterPlugin) {
    delay(200)
    plugin.clickMapPont(null)
}
