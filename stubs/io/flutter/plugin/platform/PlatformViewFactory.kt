// Stand-in for the Flutter engine embedding: makes a platform view for each view id.
package io.flutter.plugin.platform

import android.content.Context
import io.flutter.plugin.common.StandardMessageCodec

/**
 * Ignores the codec; Flutter's keeps it for getCreateArgsCodec.
 */
abstract class PlatformViewFactory(createArgsCodec: StandardMessageCodec) {
    abstract fun create(context: Context, viewId: Int, args: Any?): PlatformView
}
