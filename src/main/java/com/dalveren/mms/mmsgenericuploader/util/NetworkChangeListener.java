package com.dalveren.mms.mmsgenericuploader.util;

import com.dalveren.app.application.lifecycle.listeners.MultiTaskRunnable;
import com.dalveren.mms.mmsgenericuploader.thread.UploadWorkThread;
import com.dalveren.sz.endpoint.endpointservice.network.SZNetworkChangeListener;

/**
 * Handles network changes only by posting work to the upload work thread.
 */
public final class NetworkChangeListener implements SZNetworkChangeListener {
    @Override
    public final void onNetworkChanged() {
        UploadWorkThread.getInstance().getHandler().post(new MultiTaskRunnable(4));
    }
}
