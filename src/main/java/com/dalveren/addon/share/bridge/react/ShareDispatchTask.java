/*
 * Wraps one module or gateway call in a Runnable and picks the target by an integer tag: share
 * data, resize an image, set screen brightness, report a gateway error, or read image info. The
 * first constructor fixes tag 0; the other two take the tag from the caller, so the caller must
 * store objects whose types match the casts run() applies for that tag.
 */
package com.dalveren.addon.share.bridge.react;

import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.Promise;
import com.dalveren.react.sdk.bridge.modules.ui.mediacontroller.MediaControllerModule;
import com.dalveren.react.sdkv2.bridge.modules.ui.devicescreen.DeviceScreenModule;
import com.dalveren.sz.mmsimageprocessor.MmsImageProcessorModule;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class ShareDispatchTask implements Runnable {
    // Selects which action run() performs
    public final int taskType;
    /**
     * A Promise for most tags, but for tag 3 the String passed as the third argument of onError.
     */
    public final Object payload;
    /**
     * Object rather than a module type because tag 3 stores a GatewayCallback here.
     */
    public final Object module;
    public final int code;
    public final String text;

    public ShareDispatchTask(String text, RNShareModule module, int requestCode, Promise promise) {
        this.text = text;
        this.module = module;
        this.code = requestCode;
        this.payload = promise;
        this.taskType = 0;
    }

    public ShareDispatchTask(Promise promise, BaseJavaModule module, int requestCode, String requestString, int taskType) {
        this.payload = promise;
        this.module = module;
        this.code = requestCode;
        this.text = requestString;
        this.taskType = taskType;
    }


    public ShareDispatchTask(Object module, int requestCode, String requestString, Object payload, int taskType) {
        this.module = module;
        this.code = requestCode;
        this.text = requestString;
        this.payload = payload;
        this.taskType = taskType;
    }

    @Override
    public void run() {
        // Tags above 3 and negative tags all reach the default branch, which reads image info;
        // e.g. tag 7 with an MmsImageProcessorModule and a Promise behaves like tag 4, and
        // mismatched types throw ClassCastException.
        switch (this.taskType) {
            case 0: {
                RNShareModule.dispatchShareData(this.text, (RNShareModule)this.module, this.code, (Promise)this.payload);
                return;
            }
            case 1: {
                MediaControllerModule.runResizeImage((Promise)this.payload, (MediaControllerModule)this.module, this.code, this.text);
                return;
            }
            case 2: {
                DeviceScreenModule.runSetBrightness((Promise)this.payload, (DeviceScreenModule)this.module, this.code, this.text);
                return;

            }
            case 3: {
                ((GatewayCallback)this.module).onError(this.code, this.text, (String)this.payload);
                return;
            }
            default: {
                MmsImageProcessorModule.getInfoInternal((MmsImageProcessorModule)this.module, this.code, this.text, (Promise)this.payload);
                return;

            }
        }


    }
}
