/*
 * Wraps one module call in a Runnable selected by an integer tag: show the system share sheet, get
 * a video, or set auto-lock. The text-first constructor fixes tag 0, while the promise-first one
 * accepts any tag from the caller.
 */
package com.dalveren.addon.share.bridge.react;

import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.Promise;
import com.dalveren.react.sdk.bridge.modules.ui.mediacontroller.MediaControllerModule;
import com.dalveren.react.sdkv2.bridge.modules.ui.devicescreen.DeviceScreenModule;

public final class ShareDispatchTaskV2 implements Runnable {
    // Selects which action run() performs
    public final int taskType;
    /**
     * Cast in run(), so it must be an RNShareModule for tag 0, a MediaControllerModule for tag 1
     * and a DeviceScreenModule for every other tag.
     */
    public final BaseJavaModule module;
    public final int code;
    public final String text;
    public final Promise promise;

    public ShareDispatchTaskV2(String text, RNShareModule module, int requestCode, Promise promise) {
        this.text = text;
        this.module = module;
        this.code = requestCode;
        this.promise = promise;
        this.taskType = 0;
    }

    public ShareDispatchTaskV2(Promise promise, BaseJavaModule module, int requestCode, String requestString, int taskType) {
        this.promise = promise;
        this.module = module;
        this.code = requestCode;
        this.text = requestString;
        this.taskType = taskType;
    }


    @Override
    public void run() {

        // Every tag except 0 and 1 falls to the auto-lock branch, negatives included.
        switch (taskType) {
            case 0: {
                RNShareModule.dispatchSystemShareSheet(this.text, (RNShareModule)this.module, this.code, this.promise);
                return;
            }
            case 1: {
                MediaControllerModule.runGetVideo(this.promise, (MediaControllerModule)this.module, this.code, this.text);
                return;
            }
            default: {
                DeviceScreenModule.runEnabledAutoLock(this.promise, (DeviceScreenModule)this.module, this.code, this.text);
                return;
            }
        }


    }
}
