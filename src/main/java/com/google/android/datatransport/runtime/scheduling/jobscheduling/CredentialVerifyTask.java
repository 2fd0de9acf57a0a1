package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.dalveren.addons.sspauthsdk.bridge.react.SSPRNAuthSDKModule73;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;

/**
 * The app's shared task class that the shrinker placed in this package: the last argument picks
 * the task.
 * 2: the auth SDK module's verify flow with a credential (sequence id, parameter, promise), run on
 * the main thread.
 */
public final class CredentialVerifyTask implements Runnable {
    private final Object target;
    private final int code;
    private final String message;
    private final Object payload;
    private final int kind;

    public CredentialVerifyTask(Object target, int code, String message, Object payload, int kind) {
        this.target = target;
        this.code = code;
        this.message = message;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                SSPRNAuthSDKModule73.runVerifyFlowWithCredential((SSPRNAuthSDKModule73) target, code, message,
                        (PromiseCallback) payload);
                return;
            default:
                throw new IllegalArgumentException("unknown task " + kind);
        }
    }
}
