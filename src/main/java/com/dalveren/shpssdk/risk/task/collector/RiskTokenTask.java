package com.dalveren.shpssdk.risk.task.collector;

import com.dalveren.shpssdk.ConfigClient;
import com.dalveren.shpssdk.ShpssResponse;
import com.dalveren.shpssdk.callback.TaskListener;

/**
 * Ends one risk token collection for a mode (2 or 3): tells the listener the collection is done
 * (onCancel, where the manager hands on what was gathered), then asks the native security core
 * for the mode's result and reports it as a message (result code 3, as for the request payload)
 * or as an error. Without the native core the request fails and the listener gets onError.
 */
public class RiskTokenTask {
    private final int mode;
    private final TaskListener listener;

    public RiskTokenTask(int mode, TaskListener listener) {
        this.mode = mode;
        this.listener = listener;
    }

    public void requestToken() {
        try {
            listener.onCancel();
            ShpssResponse response = ConfigClient.request(mode);
            if (response != null && response.resultCode == 3) {
                listener.onMessage(response.value);
            } else {
                listener.onError(response == null ? -1 : response.resultCode, response == null ? null : response.message);
            }
        } catch (Throwable e) {
            listener.onError(-1, e.getMessage());
        }
    }
}
