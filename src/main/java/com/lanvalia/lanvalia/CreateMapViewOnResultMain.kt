package com.lanvalia.lanvalia

/**
 * Runs on Main after refreshMapViewAfterDelay; without a plug-in to reach there is nothing to redo.
 */
fun createMapViewOnResultMain() {
}
