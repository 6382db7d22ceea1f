/*
 * After 100 ms, calls createMapViewOnResultMain on the main thread.
 */
package com.lanvalia.lanvalia

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun refreshMapViewAfterDelay() {
    delay(100)
    withContext(Dispatchers.Main){
        createMapViewOnResultMain()
    }
}
