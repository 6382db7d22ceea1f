package com.lanvalia.lanvalia

/**
 * 根据面覆盖物移动地图中心点
 * param plugin 当前上下文插件
 */
internal class AreaMoveCenter(
        private val plugin: LanvaliaFlutterPlugin) {
    /**
     * Delegates centring entirely to the plugin and passes no geometry from the polygons.
     */
    fun run() {
        plugin.moveCenter()
    }
}
