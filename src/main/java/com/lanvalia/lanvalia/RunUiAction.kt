/*
 * Calls refreshView on the plug-in passed in, not on the shared instance.
 */
package com.lanvalia.lanvalia

fun runUiAction(plugin: LanvaliaFlutterPlugin) {
    plugin.refreshView()
}
