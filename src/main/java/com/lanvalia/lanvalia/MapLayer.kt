package com.lanvalia.lanvalia

import com.esri.arcgisruntime.mapping.view.GraphicsOverlay

/** The layer of that name; a null name gives null. */
fun LanvaliaFlutterPlugin.mapLayer(name: String?): GraphicsOverlay? = name?.let { mapViewClass?.mapLayer?.get(it) }
