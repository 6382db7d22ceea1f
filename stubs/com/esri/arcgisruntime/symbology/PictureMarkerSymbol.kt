// Stand-in for the ArcGIS Runtime SDK: a marker symbol from a picture; loading it is done at once.
package com.esri.arcgisruntime.symbology

import android.graphics.drawable.BitmapDrawable
import com.esri.arcgisruntime.concurrent.DoneFuture
import com.esri.arcgisruntime.concurrent.ListenableFuture

class PictureMarkerSymbol(val image: BitmapDrawable) : MarkerSymbol() {
    private var loaded = false
    private val doneLoadingListeners = mutableListOf<Runnable>()

    /** Marks the symbol loaded and runs the listeners waiting for that. */
    fun loadAsync() {
        loaded = true
        doneLoadingListeners.forEach { it.run() }
        doneLoadingListeners.clear()
    }

    /** Runs the listener once the symbol is loaded: at once if it already is. */
    fun addDoneLoadingListener(listener: Runnable) {
        if (loaded) listener.run() else doneLoadingListeners.add(listener)
    }

    companion object {
        fun createAsync(image: BitmapDrawable): ListenableFuture<PictureMarkerSymbol> = DoneFuture(PictureMarkerSymbol(image))
    }
}
