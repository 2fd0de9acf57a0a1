/*
 * Takes the manifest plugin entry with priority 0 as the bundle and resolves "<name>.bundle" under
 * diskPath. With no manifest or no such entry, both the name and the path are empty strings.
 */
package com.ixtefen.reactpush.v4.load

import com.ixtefen.reactpush.v2.load.ReactPushBundleLoader
import java.io.File

class PluginBundleLoader(private val diskPath: String, isDebug: Boolean) :
    ReactPushBundleLoader(diskPath, isDebug) {

    override fun getBundleName(): String {
        val baseBundle =
                manifest?.plugins?.find { it.priority == 0 }?.plugin ?: return ""
        return baseBundle
    }

    override fun getBundlePath(): String {
        val bundleName = getBundleName()
        if (bundleName.isEmpty()) {
            return ""
        }
        val bundlePath =
                File(diskPath).resolve("$bundleName.bundle").path
        return bundlePath
    }

}
