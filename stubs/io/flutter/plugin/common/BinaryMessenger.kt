// Stand-in for the Flutter engine embedding: an in-process messenger, channel name -> handler.
package io.flutter.plugin.common

import java.util.concurrent.ConcurrentHashMap

class BinaryMessenger {
    val methodHandlers = ConcurrentHashMap<String, MethodChannel.MethodCallHandler>()
    val streamHandlers = ConcurrentHashMap<String, EventChannel.StreamHandler>()

    /** Gets every invokeMethod a plug-in sends: (channel, method, arguments). */
    var invokeListener: ((String, String, Any?) -> Unit)? = null

    /** A call from the Dart side; a channel without a handler answers notImplemented, as Flutter does. */
    fun call(channel: String, method: String, arguments: Any?, result: MethodChannel.Result) {
        // Handler exceptions propagate here; Flutter answers them as an error.
        methodHandlers[channel]?.onMethodCall(MethodCall(method, arguments), result) ?: result.notImplemented()
    }

    /** The Dart side listens on an event channel; false when the channel has no stream handler. */
    fun listen(channel: String, arguments: Any?, sink: EventChannel.EventSink): Boolean {
        streamHandlers[channel]?.onListen(arguments, sink) ?: return false
        return true
    }
}
