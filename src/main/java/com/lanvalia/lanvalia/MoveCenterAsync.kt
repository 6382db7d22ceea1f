/*
 * Suspend wrapper that runs moveCenter on the caller's coroutine context without switching
 * dispatcher.
 */
package com.lanvalia.lanvalia

internal suspend fun LanvaliaFlutterPlugin.moveCenterAsync() {
    moveCenter()
}
