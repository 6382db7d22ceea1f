package com.lanvalia.lanvalia

import com.lanvalia.lanvalia.bean.PointMarker
import com.google.gson.reflect.TypeToken

/*
* PointMarkerS：{"latLng":{"latitude":23,"longitude":113},"label":"标记点1","append":"","uuId":"","popType":0,"color":"","subTitle":"副标题副标题2222","popStyle":{"poBackColor":10,"buttonBackColor":"red","buttonTestColor":"#01C95B","buttonTestSize":15},"index":0,"poinAardData":"111111111111"}
*/

/**
 * This token describes a single PointMarker, not a list.
 */
class PointMarkerTypeToken : TypeToken<PointMarker>()
