package com.lanvalia.lanvalia

import com.lanvalia.lanvalia.map_utils.MapNaviCallBack

/** A tap that hit no graphic goes to clickMapPont with its map point. */
fun LanvaliaFlutterPlugin.mapNaviCallBack(): MapNaviCallBack = MapNaviCallBack { clickMapPont(it) }
