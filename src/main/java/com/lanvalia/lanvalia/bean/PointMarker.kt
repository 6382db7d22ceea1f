package com.lanvalia.lanvalia.bean

/**
 * Marker data for one point. isBadge holds a Y or N flag as text, and iconSize defaults to 70 when
 * no size is given.
 */
data class PointMarker(
    val label: String, // 地點名
    val latLng: LatLng, // 經緯度
    val uuId: String,
    var iconUrl: String,
    var isBadge: String, // 角標 Y N
    val popType: String? = null, // pop類型
    val centerString: String? = null, // 中間
    val append: String? = null, // 後置
    val buttonS: String? = null, // 按鈕
    val isShowPop: Boolean,
    var iconSize: Int = 70,
    var subTitle: String= "",
    var popStyle: PopStyle1 = PopStyle1()
)
