/*
 * Clears Glide's disk cache; Glide requires calling this off the main thread.
 */
package com.lanvalia.lanvalia

import com.bumptech.glide.Glide

suspend fun clearGlideDiskCache() {
    Glide.get(LanvaliaFlutterPlugin.context).clearDiskCache()
}
