// Stand-in for the ArcGIS Runtime SDK: the future its asynchronous calls return; here every call is done at once.
package com.esri.arcgisruntime.concurrent

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

interface ListenableFuture<V> : Future<V> {
    fun addDoneListener(listener: Runnable)
}

/** A future already done with its value: a done listener runs at once. */
internal class DoneFuture<V>(value: V) : CompletableFuture<V>(), ListenableFuture<V> {
    init {
        complete(value)
    }

    override fun addDoneListener(listener: Runnable) = listener.run()
}
