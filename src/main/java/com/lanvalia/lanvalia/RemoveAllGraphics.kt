/*
 * Empties an overlay's graphics list; the overlay itself stays usable.
 */
package com.lanvalia.lanvalia

import com.esri.arcgisruntime.mapping.view.GraphicsOverlay

fun GraphicsOverlay.removeAllGraphics() {
    graphics.clear()
}
