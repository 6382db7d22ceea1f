package com.lanvalia.lanvalia.bean

/** One popup row: the text before and after the colon. */
data class ContenBean(val first: String, val second: String)
