package com.dalveren.app.react.modules.app.dynamicfeatures

import com.dalveren.addon.dynamicfeatures.proto.DfModulesCallback

/**
 * One dynamic-feature module download that DynamicFeaturesProvider keeps under its sorted module
 * key: the install session id, the modules, when the download started and the callbacks waiting
 * on it. The install start and the total size stay null until they are known.
 */
class DynamicFeaturesDFModuleDownloadSession(
    var sessionId: Int,
    val moduleNames: List<String>,
    val downloadStartTimestamp: Long,
    val listeners: ArrayList<DfModulesCallback>
) {
    var installStartTimestamp: Double? = null

    var totalBytesToDownload: Long? = null
}
