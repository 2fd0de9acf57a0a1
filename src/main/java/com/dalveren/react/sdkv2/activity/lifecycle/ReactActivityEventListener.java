/*
 * Accepts activity results and new intents for the React bridge and ignores both, so registering
 * it changes neither.
 */
package com.dalveren.react.sdkv2.activity.lifecycle;

import android.app.Activity;
import android.content.Intent;

import com.facebook.shopee.react.bridge.ActivityEventListener;

public final class ReactActivityEventListener implements ActivityEventListener {
  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
  }

  @Override
  public void onNewIntent(Intent intent) {
  }
}
