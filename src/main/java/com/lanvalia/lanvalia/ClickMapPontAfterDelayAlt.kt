/*
 * After 200 ms, calls clickMapPont on the plugin with null.
 */
package com.lanvalia.lanvalia

import kotlinx.coroutines.delay

suspend fun clickMapPontAfterDelayAlt(plugin: LanvaliaFlutterPlugin) {
    delay(200)
    plugin.clickMapPont(null)
}
