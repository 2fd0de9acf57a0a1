package com.dalveren.app.react.modules.app.dynamicfeatures

import com.dalveren.core.dynamicdelivery.globalsplitinstall.SplitSessionInfo
import com.dalveren.core.dynamicdelivery.globalsplitinstall.SplitStateListener

/**
 * Keeps the provider's view of the module install sessions current: each state update is stored
 * under its session id and folded into the combined module/bundle session.
 */
class DynamicFeaturesGlobalListener(private val provider: DynamicFeaturesProvider) : SplitStateListener {
    override fun onStateUpdate(state: SplitSessionInfo) {
        provider.installStates[state.sessionId] = state
        provider.updateSession(
            sessionId = state.sessionId,
            moduleNames = state.moduleNames,
            moduleDownloadStatus = state.status,
            moduleDownloadErrorCode = state.errorCode
        )
    }
}
