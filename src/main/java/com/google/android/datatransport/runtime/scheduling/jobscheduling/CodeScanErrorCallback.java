package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.huawei.hms.hmsscankit.OnErrorCallback;
import com.ixbevo.scan.hmsscan.CodeScanView;

/**
 * The code scan view's error callback: passes the kit's error code, with
 * the view's id, to the view's result callback.
 */
public final class CodeScanErrorCallback implements OnErrorCallback {
    public final CodeScanView view;

    public CodeScanErrorCallback(CodeScanView view) {
        this.view = view;
    }

    @Override
    public void onError(int errorCode) {
        CodeScanView.ResultCallback callback = view.getResultCallback();
        if (callback != null) {
            callback.onError(view.getId(), errorCode);
        }
    }
}
