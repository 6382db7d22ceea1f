// Stand-in for the Flutter engine embedding: view type id -> factory; the host reads factories.
package io.flutter.plugin.platform

class PlatformViewRegistry {
    val factories = HashMap<String, PlatformViewFactory>()

    /** False when the id is already taken. */
    fun registerViewFactory(viewTypeId: String, factory: PlatformViewFactory): Boolean =
        factories.putIfAbsent(viewTypeId, factory) == null
}
