/*
 * Holds one polygon's data: outline points as strings, line and fill styling, optional popup
 * texts, and changeable popup and content-mark styles.
 */
package com.lanvalia.lanvalia.bean

/**
 * Only the last four properties are var, so only they can change after construction.
 */
data class PolygonMarker(
    val label: String,
    val latLngs: List<String>,
    val uuId: String,
    val lineType: String,
    val fillType: String,
    val lineColour: String,
    val lineWidth: Double,
    val fillColour: String,
    val popType: String? = null,
    val centerString: String? = null,
    val append: String? = null,
    val buttonS: String? = null,
    val isShowPop: Boolean,
    var subTitle: String = "",
    var popStyle: PopStyle1 = PopStyle1(),
    var isShowContentMark: Boolean = true,
    var contentMarkStyle: ContentMarkStyle = ContentMarkStyle()
)
