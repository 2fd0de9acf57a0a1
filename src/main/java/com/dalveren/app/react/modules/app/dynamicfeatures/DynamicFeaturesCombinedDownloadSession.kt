package com.dalveren.app.react.modules.app.dynamicfeatures

import com.dalveren.addon.dynamicfeatures.proto.DfSessionCallback

/**
 * A module download and a bundle download followed as one: both session ids and name lists, the
 * status of each side, the combined status, the last error of each side and the callbacks that
 * hear when the combined status rises.
 */
class DynamicFeaturesCombinedDownloadSession(
    var sessionId: Int,
    var rnSessionId: Int,
    val moduleNames: List<String>,
    val bundleNames: List<String>,
    var moduleDownloadStatus: Int,
    var bundleDownloadStatus: Int,
    var status: Int?,
    var moduleDownloadErrorCode: Int,
    val listeners: ArrayList<DfSessionCallback>,
    var bundleDownloadErrorMessage: String? = null
)
