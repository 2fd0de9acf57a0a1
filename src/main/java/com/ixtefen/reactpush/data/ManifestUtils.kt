package com.ixtefen.reactpush.data

/**
 * Look-up maps over a manifest, used when two manifests are compared.
 */
object ManifestUtils {

    /** The manifest's plugins by name, in manifest order. */
    @JvmStatic
    fun createPluginMap(manifest: Manifest): MutableMap<String, Plugin> {
        val map = LinkedHashMap<String, Plugin>()
        manifest.plugins.forEach { map[it.plugin] = it }
        return map
    }

    /** Assets by path; a null list gives an empty map. */
    @JvmStatic
    fun createAssetMap(assets: List<ReactAsset>?): MutableMap<String?, ReactAsset?> {
        val map = LinkedHashMap<String?, ReactAsset?>()
        assets?.forEach { map[it.path] = it }
        return map
    }
}
