package com.lanvalia.lanvalia.map_utils

/** A press of the popup button at buttonPositionIndex. */
interface OnMarkerPopButtonClickAndMeasureListener {
    /**
     * Zero-based: PopupTest expects the second popup button to send index 1.
     */
    fun onMarkerPopButtonClick(buttonPositionIndex: Int)
}
