// Stand-in for the Flutter engine embedding: where Flutter assets sit in the app's assets.
package io.flutter.view

object FlutterMain {
    @JvmStatic
    fun getLookupKeyForAsset(asset: String): String = "flutter_assets/$asset"
}
