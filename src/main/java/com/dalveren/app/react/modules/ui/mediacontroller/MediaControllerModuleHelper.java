package com.dalveren.app.react.modules.ui.mediacontroller;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonParser;
import com.dalveren.app.react.util.image.MediaControllerProxyActivity_;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;
import com.dalveren.react.sdk.bridge.modules.ui.mediacontroller.MediaControllerHelper;
import com.dalveren.react.sdk.bridge.protocol.DataResponse;
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.CropImageRequest;
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.EditImageRequest;
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.GetVideoRequest;
import com.dalveren.react.sdk.util.BridgeJsonUtils;

/**
 * The app's media controller helper for MediaControllerModule (its initHelper makes one per page). Getting a video,
 * editing and cropping an image run in MediaControllerProxyActivity_ (the intent action names the call, "params" holds
 * the request JSON); its result (EXTRA_ERROR_CODE 0 with EXTRA_DATA, or an error code and EXTRA_ERROR_MESSAGE) answers
 * the call's callback. Nothing in the tree shows a picker behind resize, recent image and get image: those answer
 * with an error response.
 */
public final class MediaControllerModuleHelper extends MediaControllerHelper {

    private static final String UNAVAILABLE = "Media controller is not available";

    /** The request code of the proxy screen's answer. */
    public static final int REQUEST_MEDIA_ACTION = 2301;

    /** The call waiting for the proxy screen's answer. */
    private PromiseResolver2<Object> pending;

    private static void answer(PromiseResolver2<Object> callback) {
        callback.resolve(DataResponse.error(UNAVAILABLE));
    }

    private void startProxy(Activity activity, String action, Object request, PromiseResolver2<Object> callback) {
        pending = callback;
        Intent intent = new Intent(activity, MediaControllerProxyActivity_.class)
                .setAction(action)
                .putExtra("params", BridgeJsonUtils.GSON.toJson(request));
        activity.startActivityForResult(intent, REQUEST_MEDIA_ACTION);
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
        startProxy(activity, "GET_VIDEO", request, callback);
    }

    @Override
    public void editImage(Activity activity, EditImageRequest request, PromiseResolver2<Object> callback) {
        startProxy(activity, "EDIT_IMAGE", request, callback);
    }

    @Override
    public void cropImage(Activity activity, CropImageRequest request, PromiseResolver2<Object> callback) {
        startProxy(activity, "CROP_IMAGE", request, callback);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        PromiseResolver2<Object> callback = pending;
        if (requestCode != REQUEST_MEDIA_ACTION || callback == null) {
            return;
        }
        pending = null;
        int errorCode = data == null ? 1 : data.getIntExtra("EXTRA_ERROR_CODE", 1);
        if (errorCode == 0) {
            String result = data.getStringExtra("EXTRA_DATA");
            callback.resolve(DataResponse.success(result == null ? null : JsonParser.parseString(result)));
        } else {
            callback.resolve(DataResponse.error(errorCode, data == null ? null : data.getStringExtra("EXTRA_ERROR_MESSAGE")));
        }
    }
}
