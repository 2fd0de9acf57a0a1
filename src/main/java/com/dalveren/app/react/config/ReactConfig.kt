package com.dalveren.app.react.config

import com.ixtefen.reactpush.PixelDensity
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.hermes.HermesLoader
import java.io.File

/**
 * Where React Native keeps its bundles and manifest store on this device, and which bundle format
 * it asks for: the manifest version (9 for the new Hermes engine, 8 before it) and the screen
 * density. Each instance reads the application's files folder and display metrics when built.
 */
class ReactConfig {

    /** The manifest format version asked of the server and named in the store's file. */
    @JvmField
    val version: Int = if (HermesLoader.defaultType == HermesLoader.HermesType.NewHermes) 9 else 8

    val versionCode: Int
        get() = version

    val density: Float = ShopeeApplication.getInstance().resources.displayMetrics.density

    /**
     * The React folder, with a trailing separator: the load pipeline, the unpacker and the sync join file names to it
     * by plain concatenation.
     */
    val rootPath: String = File(ShopeeApplication.getInstance().filesDir, "react").path + File.separator

    /** The folder the bundles are unpacked into and loaded from (the verifier checks them there): the React folder. */
    val bundleDir: String = rootDir()

    /**
     * The MMKV id (and shared preferences name) of the bundle store, such as
     * "react_manifest_v9.split.hermes.xxhdpi", the name the disk cleaners look for.
     */
    val storageName: String = "react_manifest_v" + version + ".split.hermes." + PixelDensity.getDensityName(density)

    /** The name of the store of images the React screens keep on disk. */
    val diskManagerConfig: String = "rn_images"

    /** The address the manifests are fetched from: the setting `react.manifest.url` (none by default). */
    val manifestUrl: String = System.getProperty(MANIFEST_URL_SETTING, "")

    fun ratio(): Float = density

    fun density(): Float = density

    /** The React folder, with a trailing separator. */
    fun rootDir(): String = rootPath

    fun bundleDir(): String = bundleDir

    fun storeId(): String = storageName

    /** Makes the React and bundle folders where they are missing. */
    fun prepare() {
        File(rootPath).mkdirs()
        File(bundleDir).mkdirs()
    }

    companion object {
        const val MANIFEST_URL_SETTING = "react.manifest.url"
    }
}
