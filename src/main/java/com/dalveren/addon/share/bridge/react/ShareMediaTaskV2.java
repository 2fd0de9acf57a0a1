/*
 * Wraps one call in a Runnable that either shares data through RNShareModuleV2 or edits an image
 * through MediaControllerModule. The constructor used fixes the tag, pairing the module type with
 * the branch that later casts it.
 */
package com.dalveren.addon.share.bridge.react;

import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.Promise;
import com.dalveren.react.sdk.bridge.modules.ui.mediacontroller.MediaControllerModule;

public final class ShareMediaTaskV2 implements Runnable {
    // Selects which action run() performs
    public final int taskType;
    /**
     * Declared as BaseJavaModule so either module fits; run() casts it back according to taskType.
     */
    public final BaseJavaModule module;
    public final int code;
    public final String text;
    public final Promise promise;

    public ShareMediaTaskV2(Promise promise, MediaControllerModule module, int requestCode, String requestString) {
        this.promise = promise;
        this.module = module;
        this.code = requestCode;
        this.text = requestString;
        this.taskType = 1;
    }

    public ShareMediaTaskV2(String text, RNShareModuleV2 module, int requestCode, Promise promise) {
        this.text = text;
        this.module = module;
        this.code = requestCode;
        this.promise = promise;
        this.taskType = 0;
    }
    @Override
    public void run() {
        // Only tags 0 and 1 are ever set, so default is reached only by tag 1.
        switch (taskType) {
            case 0: {
                RNShareModuleV2.dispatchShareData(this.text, (RNShareModuleV2)this.module, this.code, this.promise);
                return;
            }
            default: {
                MediaControllerModule.runEditImage(this.promise, (MediaControllerModule)this.module, this.code, this.text);
            }
        }
    }
}
