/*
 * Wraps one call in a Runnable that either shows the sharing panel through RNShareModule or crops
 * an image through MediaControllerModule. Each constructor fixes the tag that run() checks, so the
 * stored module always matches the cast for its branch.
 */
package com.dalveren.addon.share.bridge.react;

import com.facebook.react.bridge.Promise;
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseLifecycleModule;
import com.dalveren.react.sdk.bridge.modules.ui.mediacontroller.MediaControllerModule;

public final class ShareMediaTask implements Runnable {
    // Selects which action run() performs
    public final int taskType;
    public final String text;
    /**
     * Typed as ReactBaseLifecycleModule, which both constructors' module types must extend for the
     * assignments to compile.
     */
    public final ReactBaseLifecycleModule module;
    public final int code;
    public final Promise promise;

    public ShareMediaTask(String text, RNShareModule module, int requestCode, Promise promise) {
        this.text = text;
        this.module = module;
        this.code = requestCode;
        this.promise = promise;
        taskType = 0;
    }

    public ShareMediaTask(Promise promise, MediaControllerModule module, int requestCode, String requestString) {
        this.promise = promise;
        this.module = module;
        this.code = requestCode;
        this.text = requestString;
        taskType = 1;
    }


    @Override
    public void run() {
        // Tag 1, set only by the promise-first constructor, reaches the crop branch through
        // default.
        switch (taskType) {
            case 0: {
                RNShareModule.dispatchSharingPanel(this.text, (RNShareModule)this.module, this.code, this.promise);
                return;
            }
            default: {
                MediaControllerModule.runCropImage(this.promise, (MediaControllerModule)this.module, this.code, this.text);
            }
        }


    }
}
