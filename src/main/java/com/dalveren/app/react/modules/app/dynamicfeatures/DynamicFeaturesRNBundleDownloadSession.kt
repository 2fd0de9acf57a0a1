package com.dalveren.app.react.modules.app.dynamicfeatures

import com.dalveren.addon.dynamicfeatures.proto.RnBundleCallback
import com.ixtefen.reactpush.v4.download.PluginDownloader

/**
 * One React Native bundle download that DynamicFeaturesProvider keeps under its sorted bundle key:
 * its session id, the bundles, the callbacks waiting on it and the registration that cancels it
 * (null when nothing was started).
 */
class DynamicFeaturesRNBundleDownloadSession(
    val rnSessionId: Int,
    val bundleNames: List<String>,
    val listeners: ArrayList<RnBundleCallback>,
    val pluginDownloadController: PluginDownloader.ListenerRegistration?
)
