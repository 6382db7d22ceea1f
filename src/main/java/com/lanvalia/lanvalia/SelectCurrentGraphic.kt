/*
 * Re-marks the graphic held in LanvaliaConstants.selectGraphic as selected, and does nothing when
 * none is held.
 */
package com.lanvalia.lanvalia

//  保持当前图形的选中状态
fun selectCurrentGraphic() {
    LanvaliaConstants.selectGraphic?.run { isSelected = true }
}
