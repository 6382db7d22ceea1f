/*
 * Loads a drawable resource by id through the plug-in's shared context.
 */
package com.lanvalia.lanvalia

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

fun LanvaliaFlutterPlugin.getDrawable(id: Int): Drawable? =
    ContextCompat.getDrawable(LanvaliaFlutterPlugin.context, id)
