package com.lanvalia.lanvalia.utils

import com.bumptech.glide.request.RequestOptions

import com.lanvalia.lanvalia.R

object GlideUtils {
    /** A failed icon load falls back to a bitmap, which AddPointTarget draws. */
    fun getOptionsMarker(): RequestOptions = RequestOptions().error(R.mipmap.gps_png_wide)
}
