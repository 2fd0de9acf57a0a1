package com.dalveren.react.sdkv2.bridge.modules.ui.mediacontroller;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
import com.dalveren.react.sdkv2.bridge.protocol.mediacontroller.CropImageRequest;
import com.dalveren.react.sdkv2.bridge.protocol.mediacontroller.EditImageRequest;
import com.dalveren.react.sdkv2.bridge.protocol.mediacontroller.GetVideoRequest;

/**
 * The page's side of the media controller module (GAMediaController): the host app picks, edits,
 * crops and resizes images and videos for the current page, answering each call through the
 * callback it is given, and gets the page's activity results.
 */
public abstract class MediaControllerHelper extends ModuleHelper {

    public abstract void resizeImage(PromiseCallback<Object> callback);

    public abstract void getRecentImage(PromiseCallback<Object> callback);

    public abstract void getImage(PromiseCallback<Object> callback);

    public abstract void getVideo(Activity activity, GetVideoRequest request, PromiseCallback<Object> callback);

    public abstract void editImage(Activity activity, EditImageRequest request, PromiseCallback<Object> callback);

    public abstract void cropImage(Activity activity, CropImageRequest request, PromiseCallback<Object> callback);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
