/*
 * Abstract contract for the tab-bar work that TabModule hands off once the React tag matches. Each
 * method receives the current Activity, a request parsed from JSON where one exists, and a
 * PromiseResolver2 through which the implementation settles the JavaScript promise.
 */
package com.dalveren.react.sdk.bridge.modules.ui.tab;

import android.app.Activity;

import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;
import com.dalveren.react.sdk.bridge.protocol.DataResponse;
import com.dalveren.react.sdk.bridge.protocol.DimActionBarRequest;
import com.dalveren.react.sdk.bridge.protocol.ShowAnimationInTabResponse;
import com.dalveren.react.sdk.bridge.protocol.ShowHideHomeTabBarRequest;
import com.dalveren.react.sdk.bridge.protocol.SimpleResponse;
import com.dalveren.react.sdk.bridge.protocol.SwitchTabIconRequest;

public abstract class TabHandler extends ModuleHelper {
  /**
   * Only this method also receives the React tag, which the caller has already matched.
   */
  public abstract void dimActionBar(Activity activity, int reactTag,
      DimActionBarRequest request, PromiseResolver2<SimpleResponse> promise);

  public abstract void showHideHomeTabBar(Activity activity,
      ShowHideHomeTabBarRequest request, PromiseResolver2<DataResponse> promise);

  public abstract void switchTabIcon(Activity activity,
      SwitchTabIconRequest request, PromiseResolver2<DataResponse> promise);

  public abstract void queryShowingAnimation(Activity activity,
      PromiseResolver2<DataResponse<ShowAnimationInTabResponse>> promise);
}
