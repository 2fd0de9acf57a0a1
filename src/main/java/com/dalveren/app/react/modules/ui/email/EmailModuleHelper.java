/*
 * Handles an email-composer request from React: openComposer parses the JSON params and either
 * posts a SendComposerRunnable to the UI thread or, when an image is attached, parks the promise
 * in pendingPromise and starts an image save. EmailEventRegistrar completes that parked promise
 * when the WEB_IMAGE_SAVE event arrives. On API 23 and above without Settings.System.canWrite, the
 * save is routed through a permission request whose EmailPermissionCallback repeats the same
 * saveImage call.
 */
package com.dalveren.app.react.modules.ui.email;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import com.beeasy.toppay.R;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.UiThreadUtil;
import com.google.gson.JsonObject;
import com.dalveren.app.domain.interactor.ImageSaveInteractor;
import com.dalveren.app.helper.PermissionHelper;
import com.dalveren.app.react.ReactPageHost;
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;
import com.dalveren.app.react.util.ReactLifecycleHandler;
import com.dalveren.app.ui.webview.WebViewPermissions;
import com.dalveren.app.web.WebRegister;
import com.dalveren.app.web.protocol.OpenEmailComposer;
import com.dalveren.sz.picuploadsdk.Logger2;

import java.util.Arrays;

public final class EmailModuleHelper extends ModuleHelper implements ReactLifecycleHandler {

  /**
   * Holds the most recently parsed request; each openComposer call overwrites it.
   */
  public OpenEmailComposer composer;
  public ImageSaveInteractor imageSaveInteractor;
  /**
   * Shared with EmailEventRegistrar, which reads it on WEB_IMAGE_SAVE; only requests carrying an
   * image set it.
   */
  public Promise pendingPromise;
  public ReactPageHost host;

  public EmailEventRegistrar eventRegistrar;

  public EmailModuleHelper(ReactPageHost host) {
    this.host = host;
    // Passes this helper to the base module's inject; imageSaveInteractor is assigned nowhere else
    // in this class, yet openComposer and EmailPermissionCallback call it without a null check.
    host.getBaseModule().inject(this);
    eventRegistrar = new EmailEventRegistrar(this);
    eventRegistrar.register();
  }

  /**
   * Resolves with the JSON string {"status":1}; it serves both for params that parse to null and
   * for an image event reporting no save.
   */
  public static void resolveSuccess(Promise promise) {
    JsonObject json = new JsonObject();
    json.addProperty("status",1);
    promise.resolve(json.toString());
  }

  public void openComposer(Promise promise, String params) {
    composer = WebRegister.GSON.fromJson(params, OpenEmailComposer.class);
    // Gson yields null for null or empty input, so such a call still resolves as success instead
    // of failing.
    if (composer == null) {
      resolveSuccess(promise);
      return;
    }

    if (composer.hasImage()) {
      // Stored before the save starts so that the WEB_IMAGE_SAVE handler in EmailEventRegistrar
      // can find and complete it.
      pendingPromise = promise;

      // The SDK check must come first: Settings.System.canWrite exists only from API 23 (M), and
      // the short-circuit keeps older devices from calling it.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
          Settings.System.canWrite(host.getContext())) {
        imageSaveInteractor.saveImage(composer.getImageUrl(), composer.getImageFilename(), true);
        return;
      }

      requestPermission(
          host.getContext(),
          composer.getImageUrl(),
          composer.getImageFilename()
      );
    } else {
      UiThreadUtil.runOnUiThread(new SendComposerRunnable(this, promise));
    }
  }

  private void requestPermission(Activity context, String imageUrl, String imageFileName) {
    String[] getImagePermission = WebViewPermissions.getImagePermission();
    // An empty permission list means nothing needs asking, so the image is saved right away.
    if (getImagePermission.length == 0) {
      Logger2.e("EmailHelper","requestPermission, getImagePermission is null ");
      imageSaveInteractor.saveImage(imageUrl, imageFileName, true);
    } else {
      Logger2.e("EmailHelper","requestPermission, getImagePermission: "+Arrays.toString(getImagePermission));

      // 512 is the request code given to PermissionHelper;
      // EmailPermissionCallback.permissionAction performs the same saveImage call with the
      // captured url and filename.
      PermissionHelper.requestPermissionWithRationale(
          context,
          getImagePermission,
          512,
          R.string.msg_permission_gallery,
          R.string.sp_no_storage_access,
          R.string.sp_to_allow_gallery_hint,
          new EmailPermissionCallback(this, imageUrl, imageFileName)
      );
    }
  }

  @Override
  public void onStop() {
    // Registration happens on creation, is repeated here (the bus keeps one entry per listener) and
    // is undone only on destroy.
    eventRegistrar.register();
  }

  @Override
  public void onDestroy() {
    eventRegistrar.unregister();
  }

  @Override
  public void onPause() {
    // the event bus registration is kept while paused
  }

  @Override
  public void onResume() {
    // the event bus registration is kept while paused
  }

}
