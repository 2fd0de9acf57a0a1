package com.dalveren.leego.packagemanager.model

import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.packagemanager.util.getJsFilePath
import com.dalveren.leego.packagemanager.util.getModulePath

/**
 * What an engine runs: one bundle's name, version, folders and entry script, and the instant
 * modules it asks for.
 */
class DREBundleInfo(val dreAsset: DREAsset?) {

    val bundleName: String = dreAsset?.moduleName ?: ""

    val versionCode: Int = dreAsset?.versionCode ?: 0

    /** The folder the bundle was unpacked into; its files are read relative to it. */
    val jsRootPath: String = dreAsset?.getModulePath() ?: ""

    /** The entry script. */
    val jsSourcePath: String = dreAsset?.getJsFilePath() ?: ""

    /** Bundles that support it share one JS context; every other bundle version gets its own. */
    val isShareJSContext: Boolean = dreAsset?.supportShareJSContext ?: false

    /** Engines asking for the same group name run in the same JS context. */
    val jsContextGroupName: String =
        if (isShareJSContext) SHARED_JS_CONTEXT_GROUP else "$bundleName:$versionCode"

    /** Instant modules to load for this bundle, added by the page that opens it. */
    val instantModuleList: MutableList<String> = ArrayList()

    /** Whether an engine of this bundle may be kept in the pool for reuse. */
    var enableModuleCache: Boolean = false

    /** A description for logs. */
    val bundleInfo: String
        get() = "bundleName=$bundleName versionCode=$versionCode jsSourcePath=$jsSourcePath shareJSContext=$isShareJSContext"

    override fun toString(): String = "DREBundleInfo($bundleInfo)"

    companion object {
        const val SHARED_JS_CONTEXT_GROUP = "_DRE_SHARED_JS_CONTEXT_"
    }
}
