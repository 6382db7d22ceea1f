// Stand-in for the Flutter engine embedding: the codec a view factory names; in process, the host
// hands over creation arguments already decoded, so there is nothing to encode or decode.
package io.flutter.plugin.common

class StandardMessageCodec private constructor() {
    companion object {
        @JvmField
        val INSTANCE = StandardMessageCodec()
    }
}
