package com.lanvalia.lanvalia.utils

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import com.bumptech.glide.request.RequestOptions

import com.lanvalia.lanvalia.LanvaliaFlutterPlugin
import com.lanvalia.lanvalia.R

object GlideUtils {
    /**
     * A failed icon load falls back to a bitmap, which AddPointTarget draws. It is handed over as a
     * drawable: Glide's path for an error resource id needs appcompat classes on a plain JVM, which we do not ship.
     */
    fun getOptionsMarker(): RequestOptions = RequestOptions().error(LanvaliaFlutterPlugin.context.resources.let {
        // A new bitmap is decoded on every call. LayersTest expects a failed marker to keep this
        // bitmap's 48 px width rather than being scaled to iconSize.
        BitmapDrawable(it, BitmapFactory.decodeResource(it, R.mipmap.gps_png_wide))
    })
}
