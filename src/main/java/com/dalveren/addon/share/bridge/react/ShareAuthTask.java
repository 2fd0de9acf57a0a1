/*
 * Wraps one module call and its arguments in a Runnable, choosing among three module actions by a
 * tag that each constructor fixes. The constructors fill shared untyped fields with the module,
 * request code, string and promise or callback, and run() casts them back before calling the
 * chosen method.
 */
package com.dalveren.addon.share.bridge.react;

import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.Promise;
import com.dalveren.addons.sspauthsdk.bridge.react.SSPRNAuthSDKModule;
import com.dalveren.react.sdkv2.bridge.modules.ui.mediacontroller.MediaControllerModule;
import com.dalveren.dalnezo.util.ResultCallback;

public final class ShareAuthTask implements Runnable {

    // Selects which action run() performs
    public final int taskType;
    /**
     * Typed as BaseJavaModule so it can hold any of the three modules.
     */
    public final BaseJavaModule module;
    public final int code;
    public final String text;
    /**
     * A Promise for tags 0 and 2, a ResultCallback for tag 1.
     */
    public final Object payload;

    public ShareAuthTask(String text, RNShareModuleV2 module, int requestCode, Promise promise) {
        this.text = text;
        this.module = module;
        this.code = requestCode;
        this.payload = promise;
        this.taskType = 0;
    }

    public ShareAuthTask(SSPRNAuthSDKModule module, int requestCode, String requestString, ResultCallback callback) {
        taskType = 1;
        this.module = module;
        code = requestCode;
        text = requestString;
        payload = callback;
    }
    public ShareAuthTask(Promise promise, MediaControllerModule module, int requestCode, String requestString) {
        this.payload = promise;
        this.module = module;
        this.code = requestCode;
        this.text = requestString;
        this.taskType = 2;
    }

    @Override
    public void run() {
        // Only three constructors exist, setting tags 0, 1 and 2, so default handles exactly tag
        // 2.
        switch (taskType) {
            case 0: {
                RNShareModuleV2.dispatchSystemShareSheet(this.text, (RNShareModuleV2)this.module, this.code, (Promise)this.payload);
                return;
            }
            case 1: {
                ((SSPRNAuthSDKModule)this.module).doVerifyFlow(this.code, this.text, (ResultCallback)this.payload);
                return;
            }
            default: {
                MediaControllerModule.dispatchResizeImage((Promise)this.payload, (MediaControllerModule)this.module, this.code, this.text);
            }
        }
    }
}
