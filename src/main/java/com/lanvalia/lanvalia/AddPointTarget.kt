/*
 * Receives the Glide result for one marker's icon, turns it into an ArcGIS PictureMarkerSymbol,
 * and hands it to the plugin to draw on the given overlay. When a badge bitmap was supplied, the
 * icon and badge first go through plugin.creatAddRightTop, and a null result from it falls back to
 * the bare icon. Both the success and the failure callback funnel into addWhenLoaded, which adds
 * the point only after the symbol finishes loading. Only the success path may put the symbol into
 * the shared icon cache.
 */
package com.lanvalia.lanvalia

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.lanvalia.lanvalia.bean.PointMarker
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol

/**
 * Holds one marker's context for a single Glide request; tagBitmap is the decoded badge, or null
 * when the marker has no badge or its badge asset could not be read.
 */
class AddPointTarget(
    val tagBitmap: Bitmap?,
    val plugin: LanvaliaFlutterPlugin,
    val marker: PointMarker,
    val graphicsOverlay: GraphicsOverlay
) : SimpleTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // createAsync(...).get() blocks until the symbol future completes, so this callback waits
        // for symbol creation before going on.
        val pictureMarkerSymbol = when {
            tagBitmap != null -> {
                // The cast assumes Glide delivered a BitmapDrawable, because creatAddRightTop
                // works on the raw Bitmap.
                val bitmap = resource as BitmapDrawable
                val creatAddRightTop =
                    plugin.creatAddRightTop(bitmap.bitmap, tagBitmap)  //添加角标
                if (creatAddRightTop != null) {
                    PictureMarkerSymbol.createAsync(
                        BitmapDrawable(
                            LanvaliaFlutterPlugin.context.resources,
                            creatAddRightTop
                        )
                    ).get()
                } else {
                    PictureMarkerSymbol.createAsync(bitmap).get()
                }
            }
            else -> {
                PictureMarkerSymbol.createAsync(resource as BitmapDrawable).get()
            }
        }
        addWhenLoaded(pictureMarkerSymbol)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        // Without an error drawable there is nothing to draw, so this marker is never added to the
        // overlay.
        val drawable = errorDrawable ?: return
        // Mirrors onResourceReady but builds the symbol from the error drawable, with the badge
        // applied only when the marker names a badge and its bitmap was decoded.
        val pictureMarkerSymbol = if (!marker.isBadge.isNullOrEmpty()) {
            when {
                tagBitmap != null -> {
                    val bitmap = drawable as BitmapDrawable
                    val creatAddRightTop = plugin.creatAddRightTop(
                        bitmap.bitmap,
                        tagBitmap                //添加角标
                    )
                    if (creatAddRightTop != null) {
                        PictureMarkerSymbol.createAsync(
                            BitmapDrawable(
                                LanvaliaFlutterPlugin.context.resources,
                                creatAddRightTop
                            )
                        ).get()
                    } else {
                        PictureMarkerSymbol.createAsync(bitmap).get()
                    }
                }
                else -> {
                    val defaultInfo = drawable as BitmapDrawable
                    PictureMarkerSymbol.createAsync(defaultInfo).get()
                }
            }
        } else {
            val defaultInfo = drawable as BitmapDrawable
            PictureMarkerSymbol.createAsync(defaultInfo).get()
        }
        // cache = false keeps the error image out of the icon cache, so later markers with the
        // same URL still try loading the real icon.
        addWhenLoaded(pictureMarkerSymbol, cache = false)
    }

    /**
     * The point is added inside the done-loading listener, so it is drawn only once loading has
     * finished, whether it succeeded or failed.
     */
    private fun addWhenLoaded(pictureMarkerSymbol: PictureMarkerSymbol, cache: Boolean = true) {
        pictureMarkerSymbol.loadAsync()
        pictureMarkerSymbol.addDoneLoadingListener {
            // Only unbadged symbols of a loaded icon are cached by icon URL, since a badged symbol
            // is specific to one marker and reusing it would put the badge on other points, and an
            // error symbol would stand for the icon after one failed load.
            if (cache && tagBitmap == null) {
                plugin.mapViewClass?.symbolAll?.run { put(marker.iconUrl, pictureMarkerSymbol) }
            }
            // Runs for every symbol, cached or not, so each marker that reaches this target is
            // added once.
            plugin.addPoint(graphicsOverlay, marker, pictureMarkerSymbol)
        }
    }
}
