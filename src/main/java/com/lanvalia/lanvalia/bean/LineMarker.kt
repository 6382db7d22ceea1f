package com.lanvalia.lanvalia.bean

/**
 * 线的参数
 * @param label 线的名称
 * @param latLngs  线的位置坐标
 * @param uuId    线唯一ID
 * @param lineType  线样式
 * @param lineColour  线颜色
 * @param lineWidth  线宽度
 * @param popType  点击线之后的类型
 * @param centerString  弹出框的坐标位置
 * @param append  弹出框内容
 * @param buttonS  弹出框按钮内容
 * @param isShowPop 是否默认显示Pop
 * @param subTitle  默认中心标点的内容
 * @param popStyle  弹出框样式
 * @param isShowContentMark  是否默认显示中心标点
 * @param contentMarkStyle  默认中心标点样式

 */
data class LineMarker(
    val label: String,
    val latLngs: List<String>,
    val uuId: String,
    val lineType: String,
    val lineColour: String,
    val lineWidth: Double,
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
