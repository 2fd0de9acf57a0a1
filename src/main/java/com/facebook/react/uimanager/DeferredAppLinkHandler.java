package com.facebook.react.uimanager;

import android.util.Log;

import com.facebook.applinks.AppLinkData;

/**
 * The deferred app link callback that FacebookAppLinkInitializer hands to the Facebook SDK. Nothing
 * in this version reads the fetched link, so it is only logged.
 */
public final class DeferredAppLinkHandler implements AppLinkData.CompletionHandler {

  @Override
  public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
    Log.i("FacebookAppLink", "deferred app link: " + (appLinkData == null ? null : appLinkData.getTargetUri()));
  }
}
