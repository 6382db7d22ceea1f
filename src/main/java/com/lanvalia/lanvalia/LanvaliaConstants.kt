/*
 * Process-wide state shared by the plug-in: the context, the WKID used for lat/lng geometry, and
 * the selected graphic.
 */
package com.lanvalia.lanvalia

import android.annotation.SuppressLint
import android.content.Context

import com.esri.arcgisruntime.mapping.view.Graphic

object LanvaliaConstants {
    @SuppressLint("StaticFieldLeak")
    var mContext: Context? = null
    /** WKID of lat/lng geometry. */
    var locationType: Int = 4326
    var selectGraphic: Graphic? = null
}
