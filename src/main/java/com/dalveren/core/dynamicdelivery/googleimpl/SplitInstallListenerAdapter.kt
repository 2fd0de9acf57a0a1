/*
 * Receives state updates from the install library through method a. Each field of the state is
 * copied into a SplitSessionData, which is forwarded to the wrapped listener.
 */
package com.dalveren.core.dynamicdelivery.googleimpl

import com.google.android.play.core.splitinstall.d
import com.google.android.play.core.splitinstall.e
import com.dalveren.app.react.modules.app.dynamicfeatures.DynamicFeaturesGlobalListener
import com.dalveren.core.dynamicdelivery.globalsplitinstall.SplitSessionData
import com.dalveren.core.dynamicdelivery.globalsplitinstall.SplitStateListener

/**
 * Class for mapping response event from g-play library to our implementation.
 */

class SplitInstallListenerAdapter(listener: DynamicFeaturesGlobalListener) : e {

    /**
     * Stored as a SplitStateListener, the type whose onStateUpdate is called below.
     */
    private val listener: SplitStateListener = listener

    override fun a(state: Any) {
        // A state that is not a d throws ClassCastException before the listener is reached.
        state as d
        val splitSessionData = SplitSessionData(
            sessionId = state.g(),
            status = state.h(),
            errorCode = state.c(),
            bytesDownloaded = state.a(),
            totalBytesToDownload = state.i(),
            moduleNames = state.e(),
            resolutionIntent = state.f()
        )
        listener.onStateUpdate(splitSessionData)
    }
}
