package com.lanvalia.lanvalia

/**
 * Runs on Main after refreshMapViewAfterDelay: the map view is redrawn.
 */
fun createMapViewOnResultMain() {
    // Uses the static plug-in instance rather than one passed in.
    LanvaliaFlutterPlugin.plugin.refreshView()
}
