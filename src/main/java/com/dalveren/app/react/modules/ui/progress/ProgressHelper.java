/*
 * Drives a loading controller from the React progress bridge: the host's base module injects the
 * controller during construction, and each progress request and show or dismiss call is forwarded
 * to it, so the field has to be set before the first call.
 */
package com.dalveren.app.react.modules.ui.progress;

import com.dalveren.app.react.flow.NavigateHelper;
import com.dalveren.react.sdk.activity.ReactHostActivity;
import com.dalveren.react.sdk.bridge.modules.ui.progress.ProgressHandler;
import com.dalveren.react.sdk.bridge.protocol.progress.ProgressRequest;
import com.ixbevo.merge_common.ui.loading.LoadingController;

public final class ProgressHelper extends ProgressHandler {

    /**
     * Assigned by injectProgressHelper, never inside this class.
     */
    public LoadingController loadingHelper;

    public ProgressHelper(ReactHostActivity host) {
        // Injects the loading controller into this helper
        NavigateHelper.getReactHost(host.getContext())
                .getBaseModule()
                .injectProgressHelper(this);
    }

    @Override
    public final void onProgressRequest(ProgressRequest request) {
        if (request != null) {
            request.getText();
        }
        loadingHelper.showDelayed();
    }

    @Override
    public final void show() {
        loadingHelper.hide();
    }

    @Override
    public final void dismiss() {
        loadingHelper.show();
    }
}
