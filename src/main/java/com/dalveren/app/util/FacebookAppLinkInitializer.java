/*
 * Starts the fetch of deferred Facebook app link data at most once per process, initializing the
 * Facebook SDK first if it is not already running.
 */
package com.dalveren.app.util;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public final class FacebookAppLinkInitializer {

  @NotNull
  public static final AtomicBoolean initialized = new AtomicBoolean(false);

  public static final void initDeferredAppLinks( @NotNull Context context) {
    if (!initialized.get()) {
      if (!FacebookSdk.isInitialized()) {
        FacebookSdk.sdkInitialize(context);
      }

      AppLinkData.fetchDeferredAppLinkData(context, (new com.facebook.react.uimanager.DeferredAppLinkHandler()));
      // The flag is set only after the fetch starts, so if sdkInitialize or the fetch throws, it
      // stays false and a later call tries again.
      initialized.set(true);
    }

  }

  /** initDeferredAppLinks under the name the tracker calls it by. */
  public static final void initialize(@NotNull Context context) {
    initDeferredAppLinks(context);
  }
}
