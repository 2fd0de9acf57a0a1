/*
 * Function that runs one of two tasks depending on kind. Kind 0 forces the log service to upload
 * its logs, and any other value sends a GetMinAppVersionRequest. It returns Unit in both cases.
 */
package com.renreren.login.ui.activity;

import com.dalveren.app.network.request.GetMinAppVersionRequest;
import com.dalveren.sz.picuploadsdk.Logger2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UploadLogTask implements Function0<Unit> {
    public final int kind;

    public UploadLogTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final Unit invoke() {
        switch (kind) {
            case 0:
                int NO_REQUEST = LoginActivity.NO_REQUEST;
                Logger2.logService.forceUploadLog();
                break;
            default:
                new GetMinAppVersionRequest().send();
                break;
        }
        return Unit.INSTANCE;
    }
}
