/*
 * Contract for changing screen settings from parsed request models. setBrightness and
 * setSecureFlag act on an Activity. resetBrightness takes only the Activity and no request.
 * setAutoLock needs just a Context. Every parameter is marked not-null.
 */
package com.dalveren.addon.screen;

import android.app.Activity;
import android.content.Context;

import org.jetbrains.annotations.NotNull;

import com.dalveren.addon.screen.proto.AutoLockRequest;
import com.dalveren.addon.screen.proto.BrightnessRequest;
import com.dalveren.addon.screen.proto.SetSecureFlagRequest;

public interface ScreenController {
  public void setBrightness(@NotNull final Activity activity, @NotNull final BrightnessRequest params);

  public void resetBrightness(@NotNull final Activity activity);

  public void setAutoLock(@NotNull final Context context, @NotNull final AutoLockRequest params);

  public void setSecureFlag(@NotNull final Activity activity, @NotNull final SetSecureFlagRequest params);

}
