package com.dalveren.app.react.modules.ui.mediacontroller;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;
import com.dalveren.react.sdk.bridge.modules.ui.mediacontroller.MediaControllerHelper;
import com.dalveren.react.sdk.bridge.protocol.DataResponse;
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.CropImageRequest;
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.EditImageRequest;
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.GetVideoRequest;

/**
 * The app's media controller helper for MediaControllerModule (its initHelper makes one per page). Nothing in the
 * tree shows the app's pickers or editors behind these calls, so each call answers its callback
 * with an error response, and activity results are ignored.
 */
public final class MediaControllerModule2 extends MediaControllerHelper {

    private static final String UNAVAILABLE = "Media controller is not available";

    private static void answer(PromiseResolver2<Object> callback) {
        callback.resolve(DataResponse.error(UNAVAILABLE));
    }

    @Override
    public void resizeImage(PromiseResolver2<Object> callback) {
        answer(callback);
    }

    @Override
    public void getRecentImage(PromiseResolver2<Object> callback) {
        answer(callback);
    }

    @Override
    public void getImage(PromiseResolver2<Object> callback) {
        answer(callback);
    }

    @Override
    public void getVideo(Activity activity, GetVideoRequest request, PromiseResolver2<Object> callback) {
        answer(callback);
    }

    @Override
    public void editImage(Activity activity, EditImageRequest request, PromiseResolver2<Object> callback) {
        answer(callback);
    }

    @Override
    public void cropImage(Activity activity, CropImageRequest request, PromiseResolver2<Object> callback) {
        answer(callback);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
