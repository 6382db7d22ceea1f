/*
 * Converts dp to whole pixels using the app context's density, or the system's when no context is
 * set; 10 dp at density 2.75 rounds to 28 px.
 */
package com.lanvalia.lanvalia.utils

import android.content.res.Resources

import com.lanvalia.lanvalia.LanvaliaConstants

object DensityUtil {
    fun dp2px(dpValue: Float): Int {
        val density = (LanvaliaConstants.mContext?.resources ?: Resources.getSystem()).displayMetrics.density
        return (dpValue * density + 0.5f).toInt()
    }
}
