package com.dalveren.react.sdk.bridge.modules.ui.mediacontroller;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.CropImageRequest;
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.EditImageRequest;
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.GetVideoRequest;

/**
 * The page's side of the media controller module (GAMediaController): the host app picks, edits,
 * crops and resizes images and videos for the current page, answering each call through the
 * callback it is given, and gets the page's activity results.
 */
public abstract class MediaControllerHelper extends ModuleHelper {

    public abstract void resizeImage(PromiseResolver2<Object> callback);

    public abstract void getRecentImage(PromiseResolver2<Object> callback);

    public abstract void getImage(PromiseResolver2<Object> callback);

    public abstract void getVideo(Activity activity, GetVideoRequest request, PromiseResolver2<Object> callback);

    public abstract void editImage(Activity activity, EditImageRequest request, PromiseResolver2<Object> callback);

    public abstract void cropImage(Activity activity, CropImageRequest request, PromiseResolver2<Object> callback);

    public abstract void handleActivityResult(int requestCode, int resultCode, Intent data);
}
