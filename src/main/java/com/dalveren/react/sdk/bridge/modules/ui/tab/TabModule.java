/*
 * React Native module, registered as GATab, that exposes four tab-bar methods to JavaScript. Each
 * method posts a Runnable to the UI thread, wraps the JS Promise in a PromiseResolver2, and
 * forwards to the TabHandler from getHelper() only if isMatchingReactTag accepts the caller's tag.
 * Otherwise it resolves at once without calling the handler, using SimpleResponse.with(1) or
 * DataResponse.error(). JSON request strings are parsed with BridgeJsonUtils after the tag check.
 * Each Runnable is bracketed by Tracer begin/end calls when it runs on the main looper.
 */
package com.dalveren.react.sdk.bridge.modules.ui.tab;

import android.os.Looper;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.react.sdk.bridge.modules.base.CompatReactBaseModule;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;
import com.dalveren.react.sdk.bridge.protocol.DataResponse;
import com.dalveren.react.sdk.bridge.protocol.DimActionBarRequest;
import com.dalveren.react.sdk.bridge.protocol.ShowHideHomeTabBarRequest;
import com.dalveren.react.sdk.bridge.protocol.SimpleResponse;
import com.dalveren.react.sdk.bridge.protocol.SwitchTabIconRequest;
import com.dalveren.react.sdk.util.BridgeJsonUtils;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;

@ReactModule(name = TabModule.NAME)
public abstract class TabModule extends CompatReactBaseModule<TabHandler> {

  /**
   * JavaScript looks the module up by this name; the annotation and getName both read it, so the
   * two cannot disagree.
   */
  public static final String NAME = "GATab";

  /**
   * getHelper, getCurrentActivity and isMatchingReactTag are not declared here, so they come from
   * the superclass chain.
   */
  public TabModule(ReactApplicationCompatContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public void dimTabBar(final int reactTag, final String params, final Promise promise) {
    // The handler gets the current Activity, so the work is posted to the UI thread; this method
    // returns before the promise is settled.
    UiThreadUtil.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            // tracing is only recorded when running on the main thread
            boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (onMainThread) {
              Tracer.begin("run", "com/dalveren/react/sdk/bridge/modules/ui/tab/TabModule$1", "runnable");
            }
            // Created before the tag check so both branches settle the same wrapper around the one
            // promise.
            PromiseResolver2<SimpleResponse> resolve = new PromiseResolver2<>(promise);
            // When the tag is rejected, params is never parsed and the handler is never called,
            // but the promise is still resolved so the JS caller is not left waiting.
            if (isMatchingReactTag(reactTag)) {
              DimActionBarRequest request =
                  BridgeJsonUtils.fromJson(params, DimActionBarRequest.class);
              // getCurrentActivity() can return null when no Activity is attached; it is passed to
              // the handler as is.
              getHelper().dimActionBar(getCurrentActivity(), reactTag, request, resolve);
            } else {
              // Resolves with the value 1 rather than rejecting, so JS must inspect the response
              // to tell this case apart.
              resolve.resolve(SimpleResponse.with(1));
            }
            // Uses the flag captured at the start, so every begin has a matching end.
            if (onMainThread) {
              Tracer.end("run", "com/dalveren/react/sdk/bridge/modules/ui/tab/TabModule$1", "runnable");
            }
          }
        });
  }

  @ReactMethod
  public void isShowingAnimation(final int reactTag, String data, final Promise promise) {
    UiThreadUtil.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (onMainThread) {
              Tracer.begin("run", "com/dalveren/react/sdk/bridge/modules/ui/tab/TabModule$2", "runnable");
            }
            if (isMatchingReactTag(reactTag)) {
              // The diamond infers the type from queryShowingAnimation's parameter, so this
              // resolver carries DataResponse<ShowAnimationInTabResponse>; no payload is parsed
              // for this query.
              getHelper().queryShowingAnimation(getCurrentActivity(),
                  new PromiseResolver2<>(promise));
            } else {
              // An explicit type argument is needed here because there is no parameter to infer it
              // from.
              new PromiseResolver2<DataResponse>(promise).resolve(DataResponse.error());
            }
            if (onMainThread) {
              Tracer.end("run", "com/dalveren/react/sdk/bridge/modules/ui/tab/TabModule$2", "runnable");
            }
          }
        });
  }

  @ReactMethod
  public void switchTabIcon(final int reactTag, String data, final Promise promise) {
    UiThreadUtil.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (onMainThread) {
              Tracer.begin("run", "com/dalveren/react/sdk/bridge/modules/ui/tab/TabModule$3", "runnable");
            }
            // The data string is parsed only after the tag matches.
            if (isMatchingReactTag(reactTag)) {
              SwitchTabIconRequest request =
                  BridgeJsonUtils.fromJson(data, SwitchTabIconRequest.class);
              getHelper().switchTabIcon(getCurrentActivity(), request,
                  new PromiseResolver2<>(promise));
            } else {
              // Same unmatched-tag reply as isShowingAnimation.
              new PromiseResolver2<DataResponse>(promise).resolve(DataResponse.error());
            }
            if (onMainThread) {
              Tracer.end("run", "com/dalveren/react/sdk/bridge/modules/ui/tab/TabModule$3", "runnable");
            }
          }
        });
  }

  @ReactMethod
  public void showHideTabBar(final int reactTag, String data, final Promise promise) {
    UiThreadUtil.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (onMainThread) {
              Tracer.begin("run", "com/dalveren/react/sdk/bridge/modules/ui/tab/TabModule$4", "runnable");
            }
            // One resolver serves both branches; its raw DataResponse type matches
            // showHideHomeTabBar's parameter.
            PromiseResolver2<DataResponse> resolve = new PromiseResolver2<>(promise);
            if (isMatchingReactTag(reactTag)) {
              ShowHideHomeTabBarRequest request =
                  BridgeJsonUtils.fromJson(data, ShowHideHomeTabBarRequest.class);
              getHelper().showHideHomeTabBar(getCurrentActivity(), request, resolve);
            } else {
              // Unmatched tags get DataResponse.error() without parsing data.
              resolve.resolve(DataResponse.error());
            }
            if (onMainThread) {
              Tracer.end("run", "com/dalveren/react/sdk/bridge/modules/ui/tab/TabModule$4", "runnable");
            }
          }
        });
  }
}
