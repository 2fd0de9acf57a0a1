/*
 * On each network change, posts a MultiTaskRunnable built with 4 to the upload work thread, so the
 * callback returns without doing that work itself.
 */
package com.dalveren.mms.mmsgenericuploader.util;

import com.dalveren.app.application.lifecycle.listeners.MultiTaskRunnable;
import com.dalveren.mms.mmsgenericuploader.thread.UploadWorkThread;

public final class NetworkChangeListener implements com.dalveren.sz.endpoint.endpointservice.network.NetworkChangeListener {
    @Override
    public final void onNetworkChanged() {
        UploadWorkThread.getInstance().getHandler().post(new MultiTaskRunnable(4));
    }
}
