/*
 * Removes every graphic whose uuid attribute equals the string; if none match, nothing changes.
 */
package com.lanvalia.lanvalia

import com.esri.arcgisruntime.mapping.view.GraphicsOverlay

fun GraphicsOverlay.removeGraphicByUuid(uuid: String) {
    graphics.removeAll { it.attributes["uuid"] == uuid }
}
