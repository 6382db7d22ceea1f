/*
 * Closes the measure tool view and resets the tool manager's current model to 0.
 */
package com.lanvalia.lanvalia

fun LanvaliaFlutterPlugin.resetMeasureToolAction() {
    mapViewClass?.measureToolView?.close()
    mapViewClass?.mArcgisToolManager?.setCurrentModel(0)
}
