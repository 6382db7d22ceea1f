package com.lanvalia.lanvalia

/**
 * 根据线覆盖物移动地图中心点
 * param plugin 当前上下文插件
 */
internal class LineMoveCenter(
        private val plugin: LanvaliaFlutterPlugin) {
    /**
     * Centring is decided by the plugin and not by these lines.
     */
    fun run() {
        plugin.moveCenter()
    }
}
