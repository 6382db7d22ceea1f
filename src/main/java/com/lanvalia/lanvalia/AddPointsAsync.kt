/*
 * Adds a batch of markers to an overlay, reusing a symbol cached under the icon URL when one
 * exists and otherwise loading the icon through Glide into an AddPointTarget, which adds the point
 * later. After the loop, the already-built graphics in dataGraphic are added on the main thread.
 */
package com.lanvalia.lanvalia

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.lanvalia.lanvalia.bean.PointGraphics
import com.lanvalia.lanvalia.bean.PointMarker
import com.lanvalia.lanvalia.utils.GlideUtils
import com.bumptech.glide.Glide
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import io.flutter.view.FlutterMain
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LanvaliaFlutterPlugin.addPointsAsync(
    data: List<PointMarker>,
    graphicsOverlay: GraphicsOverlay,
    dataGraphic: List<PointGraphics>
) {

    for (it in data) {
        // An iconSize of 0 keeps the image's own size; any other value requests a square of that
        // many pixels, e.g. 48 gives 48×48.
        val builder = if (it.iconSize == 0) {
            Glide.with(LanvaliaFlutterPlugin.context)
                .asDrawable()
        } else {
            Glide.with(LanvaliaFlutterPlugin.context)
                .asDrawable()
                .override(it.iconSize, it.iconSize)
        }

        //处理图标url
        if (!it.iconUrl.startsWith("http")) {
            // Rewrites the marker's own iconUrl in place, so the cache lookup below and the put in
            // AddPointTarget use the same resolved asset URL.
            it.iconUrl = "file:///android_asset/" + FlutterMain.getLookupKeyForAsset(it.iconUrl)
        }
        var bitmap: Bitmap? = null
        if (!it.isBadge.isNullOrEmpty()) {
            val assetManager = LanvaliaFlutterPlugin.context.assets
            // If the badge asset cannot be opened, bitmap stays null and the marker is drawn
            // without a badge.
            try {
                val inputStream: InputStream = assetManager.open("flutter_assets/" + it.isBadge)
                bitmap = inputStream.use { stream -> BitmapFactory.decodeStream(stream) }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        val symbol = mapViewClass?.symbolAll?.get(it.iconUrl) //查找之前保存的icon
        if (symbol != null) {
            // On a cache hit the point is added at once, with no Glide request.
            addPoint(graphicsOverlay, it, symbol)
        } else {
            builder.apply(GlideUtils.getOptionsMarker())
                .load(it.iconUrl)
            // Points loaded here appear only when Glide calls back, so they can show up after the
            // dataGraphic points below.
            builder.into(AddPointTarget(bitmap, this, it, graphicsOverlay))
        }
    }

    //在主线程添加已生成的点
    withContext(Dispatchers.Main) {
        dataGraphic.forEach {
            addPoint(it.graphicsOverlay, it.marker, it.symbol)             //添加矢量点
        }
    }
}
