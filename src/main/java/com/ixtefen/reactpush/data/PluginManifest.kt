/*
 * Holds a plugin manifest's bundle URL, bundle hash, assets and strings as Gson maps them, and
 * makes copies that differ only in how the two lists are carried over.
 */
package com.ixtefen.reactpush.data

import com.google.gson.annotations.SerializedName

class PluginManifest(
        @field:SerializedName("plugin")
        val plugin: String,
        @field:SerializedName("bundle_url")
        val bundleUrl: String,
        @field:SerializedName("bundle_md5")
        val bundleMd5: String,
        @field:SerializedName("assets")
        val assets: MutableList<ReactAsset>,
        @field:SerializedName("strings")
        val strings: MutableList<ReactAsset>
) : Copyable<PluginManifest> {
    fun createBundleCopy(): PluginManifest {
        // The copy starts with empty asset and string lists.
        return PluginManifest(plugin, bundleUrl, bundleMd5, ArrayList(), ArrayList())
    }

    fun createBundleUpdatedCopy (other: PluginManifest): PluginManifest {
        // The plugin name, URL and hash come from other; the lists are this manifest's own
        // objects, shared rather than copied.
        return PluginManifest(other.plugin, other.bundleUrl, other.bundleMd5, assets, strings)
    }

    override fun createCopy(): PluginManifest {
        val assetCopies: MutableList<ReactAsset> = ArrayList()
        val stringCopies: MutableList<ReactAsset> = ArrayList()

        // Each element is rebuilt through ReactAsset's constructor, so the copy's lists are new
        // objects.
        for (asset in assets) {
            assetCopies.add(ReactAsset(asset))
        }

        for (string in strings) {
            stringCopies.add(ReactAsset(string))
        }

        return PluginManifest(plugin, bundleUrl, bundleMd5, assetCopies, stringCopies)
    }
}
