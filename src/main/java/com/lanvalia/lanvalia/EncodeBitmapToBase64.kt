package com.lanvalia.lanvalia

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream

/**
 * PNG bytes of the bitmap as Base64 without line breaks.
 */
fun encodeBitmapToBase64(bitmap: Bitmap): String {
    val out = ByteArrayOutputStream()
    // PNG is lossless, so quality 100 is ignored.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
    return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
}
