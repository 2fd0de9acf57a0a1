package com.dalveren.app.react.modules.ui.mediacontroller;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
import com.dalveren.react.sdkv2.bridge.modules.ui.mediacontroller.MediaControllerHelper;
import com.dalveren.react.sdkv2.bridge.protocol.DataResponse;
import com.dalveren.react.sdkv2.bridge.protocol.mediacontroller.CropImageRequest;
import com.dalveren.react.sdkv2.bridge.protocol.mediacontroller.EditImageRequest;
import com.dalveren.react.sdkv2.bridge.protocol.mediacontroller.GetVideoRequest;

/**
 * The app's media controller helper for MediaControllerModuleV2 (its initHelper makes one per page). Nothing in the
 * tree shows the app's pickers or editors behind these calls, so each call answers its callback
 * with an error response, and activity results are ignored.
 */
public final class MediaControllerModuleV22 extends MediaControllerHelper {

    private static final String UNAVAILABLE = "Media controller is not available";

    private static void answer(PromiseCallback<Object> callback) {
        callback.resolve(DataResponse.error(UNAVAILABLE));
    }

    @Override
    public void resizeImage(PromiseCallback<Object> callback) {
        answer(callback);
    }

    @Override
    public void getRecentImage(PromiseCallback<Object> callback) {
        answer(callback);
    }

    @Override
    public void getImage(PromiseCallback<Object> callback) {
        answer(callback);
    }

    @Override
    public void getVideo(Activity activity, GetVideoRequest request, PromiseCallback<Object> callback) {
        answer(callback);
    }

    @Override
    public void editImage(Activity activity, EditImageRequest request, PromiseCallback<Object> callback) {
        answer(callback);
    }

    @Override
    public void cropImage(Activity activity, CropImageRequest request, PromiseCallback<Object> callback) {
        answer(callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
