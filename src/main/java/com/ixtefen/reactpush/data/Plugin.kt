/*
 * Describes one plugin as Gson maps it from the JSON keys in each @SerializedName, and builds
 * variants of it. The copy methods differ in which side supplies each field: createBundleCopy()
 * keeps this plugin's values with empty image, string and asset lists. The createBundleUpdatedCopy
 * variants and createBundleCopy(other) take most values from other but keep this plugin's three
 * list objects. createCopy() rebuilds those lists element by element. updateWithPlugin and
 * updateWithPluginManifest change this instance in place, and the two to...Bundle methods convert
 * it into a ReactBundle.
 */
package com.ixtefen.reactpush.data

import com.google.gson.annotations.SerializedName

/**
 * The bundle URL, bundle hash, strings and assets are var so the update methods can replace them
 * in place; images, the zip fields and the manifest fields keep their constructor values.
 */
class Plugin(
        @field:SerializedName("plugin")
        val plugin: String,
        @field:SerializedName("bundle_url")
        var bundleUrl: String?,
        @field:SerializedName("bundle_md5")
        var bundleStrongHashing: String?,
        @field:SerializedName("zip_url")
        val zipUrl: String,
        @field:SerializedName("zip_md5")
        val zipStrongHashing: String,
        @field:SerializedName("images")
        val images: List<ReactAsset>?,
        @field:SerializedName("strings")
        var strings: MutableList<ReactAsset>?,
        @field:SerializedName("assets")
        var assets: MutableList<ReactAsset>?,
        @field:SerializedName("priority")
        val priority: Int,
        @field:SerializedName("fallback")
        val fallback: Boolean,
        @field:SerializedName("manifest_url")
        val manifestUrl: String?,
        @field:SerializedName("manifest_md5")
        val manifestMd5: String?,
        @field:SerializedName("dependent")
        val dependent: List<String>?
) : Copyable<Plugin> {

    /**
     * Every scalar field and the dependent list come from this plugin, but the copy gets three new
     * empty lists, so images, strings and assets are empty rather than null even when this
     * plugin's are null.
     */
    fun createBundleCopy(): Plugin {
        return Plugin(
                plugin,
                bundleUrl,
                bundleStrongHashing,
                zipUrl,
                zipStrongHashing,
                ArrayList<ReactAsset>(),
                ArrayList<ReactAsset>(),
                ArrayList<ReactAsset>(),
                priority,
                fallback,
                manifestUrl,
                manifestMd5,
                dependent
        )
    }

    /**
     * All fields except images, strings and assets come from other; those three are this plugin's
     * list objects passed by reference, so a change to a list later shows in both plugins.
     */
    fun createBundleUpdatedCopy(other: Plugin): Plugin {
        return Plugin(
                other.plugin,
                other.bundleUrl,
                other.bundleStrongHashing,
                other.zipUrl,
                other.zipStrongHashing,
                images,
                strings,
                assets,
                other.priority,
                other.fallback,
                other.manifestUrl,
                other.manifestMd5,
                other.dependent
        )
    }

    /**
     * Unlike createBundleUpdatedCopy, the name, bundle URL and bundle hash stay this plugin's;
     * only the zip fields, priority, fallback, manifest fields and dependent come from other.
     */
    fun createBundleUpdatedCopyZipOnly(other: Plugin): Plugin {
        return Plugin(
                this.plugin,
                bundleUrl,
                bundleStrongHashing,
                other.zipUrl,
                other.zipStrongHashing,
                images,
                strings,
                assets,
                other.priority,
                other.fallback,
                other.manifestUrl,
                other.manifestMd5,
                other.dependent
        )
    }

    /**
     * Fields are replaced by reference, so after this call both plugins hold the same assets and
     * strings lists; images and every other field are left as they were.
     */
    fun updateWithPlugin(other: Plugin) {
        bundleUrl = other.bundleUrl
        bundleStrongHashing = other.bundleStrongHashing
        assets = other.assets
        strings = other.strings
    }

    /**
     * Sets the same four fields as updateWithPlugin, from a manifest whose lists are non-null, so
     * assets and strings are non-null afterwards.
     */
    fun updateWithPluginManifest(pluginManifest: PluginManifest) {
        bundleUrl = pluginManifest.bundleUrl
        bundleStrongHashing = pluginManifest.bundleMd5
        assets = pluginManifest.assets
        strings = pluginManifest.strings

    }

    override fun createCopy(): Plugin {
        val imageCopies: MutableList<ReactAsset> = ArrayList()
        val stringCopies: MutableList<ReactAsset> = ArrayList()
        val assetCopies: MutableList<ReactAsset> = ArrayList()

        // A null images, strings or assets list becomes an empty list in the copy, so the copy
        // never holds null for these three; dependent is still passed by reference.
        images?.forEach {
            imageCopies.add(ReactAsset(it))
        }

        strings?.forEach {
            stringCopies.add(ReactAsset(it))
        }

        assets?.forEach {
            assetCopies.add(ReactAsset(it))
        }

        return Plugin(
                plugin,
                bundleUrl,
                bundleStrongHashing,
                zipUrl,
                zipStrongHashing,
                imageCopies,
                stringCopies,
                assetCopies,
                priority,
                fallback,
                manifestUrl,
                manifestMd5,
                dependent
        )
    }

    /**
     * doesn't create copy of assets etc
     */
    fun createBundleCopy(other: Plugin): Plugin {
        // Differs from createBundleUpdatedCopy only in keeping this plugin's manifestUrl and
        // manifestMd5 instead of taking other's.
        return Plugin(
                other.plugin,
                other.bundleUrl,
                other.bundleStrongHashing,
                other.zipUrl,
                other.zipStrongHashing,
                images,
                strings,
                assets,
                other.priority,
                other.fallback,
                manifestUrl,
                manifestMd5,
                other.dependent
        )
    }

    /**
     * Passes assets, strings and zipUrl in addition to the five values toReactBundle passes;
     * images go to neither, and the bundle hash comes before the bundle URL in both calls.
     */
    fun toNewReactBundle(): ReactBundle {
        return ReactBundle(
                plugin,
                bundleStrongHashing,
                bundleUrl,
                manifestMd5,
                manifestUrl,
                assets,
                strings,
                zipUrl
        )
    }

    fun toReactBundle(): ReactBundle {
        return ReactBundle(
                plugin,
                bundleStrongHashing,
                bundleUrl,
                manifestMd5,
                manifestUrl
        )
    }
}
