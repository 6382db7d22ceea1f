// Stand-in for the Flutter engine embedding: a method channel over the in-process messenger.
package io.flutter.plugin.common

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun setMethodCallHandler(handler: MethodCallHandler?) {
        if (handler == null) messenger.methodHandlers.remove(name) else messenger.methodHandlers[name] = handler
    }

    /**
     * Passes the call to invokeListener instead of sending it to Dart.
     */
    fun invokeMethod(method: String, arguments: Any?) {
        messenger.invokeListener?.invoke(name, method, arguments)
    }

    interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }
}
