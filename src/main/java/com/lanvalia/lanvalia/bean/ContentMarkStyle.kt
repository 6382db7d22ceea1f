package com.lanvalia.lanvalia.bean

/** Style of the text shown at a line's or polygon's centre. */
data class ContentMarkStyle(
    var contentMarkFont: Float = 14f,
    var contentMarkColor: String = "#333333"
)
