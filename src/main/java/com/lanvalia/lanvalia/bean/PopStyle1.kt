package com.lanvalia.lanvalia.bean

//第一种
data class PopStyle1(
    /**
     * 标题文字颜色
     */
    var titleColor: String = "#000000",

    /***
     * 标题字号
     */
    var titleFontSize: Int = 14,

    /***
     * 子标题字号
     */
    var subTitleFontSize: Int = 12,

    /***
     * 子标题文字颜色
     */
    var subTitleColor:String = "#FBA611",

    /***
     * 子标题背景色
     */
    var subTitleBackgroundColor: String = "#FEF6E8",

    /***
     * 内容显示区域背景色
     */
    var contentBackgroundColor: String = "#F7F8FA",

    /***
     * 内容区域第一列的文字色
     */
    var contentFirstColor: String = "#666666",

    /***
     * 内容区域第二列的文字色
     */
    var contentSecondColor: String = "#333333",

    /***
     * 内容区域字号
     */
    var contentFontSize: Int = 14,

    /***
     * 按钮1文字颜色
     */
    var buttonFirstTextColor: String = "#138BFD",

    /***
     * 按钮2文字颜色
     */
    var buttonSecondTextColor: String = "#138BFD",

    /***
     * 按钮3文字颜色
     */
    var buttonThreeTextColor: String = "#138BFD",

    /***
     * 按钮4文字颜色
     */
    var buttonFourTextColor: String = "#138BFD",

    /***
     * Pop透明度
     */
    var popTransparency: Double = 1.0
)
