/*
 * Hosts one React page in a plain Activity and reports AndroidX lifecycle events through its own
 * LifecycleRegistry. The page's data travels as a JSON string in the intent's PUSH_DATA_KEY extra.
 * bindParams writes it, getPath reads its pushData field, and onCreate hands both to the root
 * view. Resume, pause, destroy and activity results are forwarded to the shared instance manager
 * from ReactManager. Module helpers live in a per-activity map that onCreate creates and onDestroy
 * clears, so helper calls are only meaningful between those two callbacks.
 */
package com.dalveren.react.sdkv2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.facebook.shopee.react.ReactRootView;
import com.facebook.shopee.react.modules.core.DefaultHardwareBackBtnHandler;
import com.google.gson.JsonObject;
import com.dalveren.navigator.JsonModel;
import com.dalveren.navigator.NavigatorJson;
import com.dalveren.navigator.interfaces.ParamRoute;
import com.dalveren.react.sdk.activity.MultiTagActivity;
import com.dalveren.react.sdk.activity.ReactHostActivity;
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;
import com.dalveren.app.react.ReactManager;
import com.dalveren.web.sdk.bridge.module.permissions.PermissionsHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ReactActivity extends Activity
        implements DefaultHardwareBackBtnHandler,
        ReactHostActivity,
        MultiTagActivity,
        ParamRoute<ReactActivityParams>,
        LifecycleOwner {
  /**
   * Activity has no lifecycle of its own, so each callback drives this registry by hand after its
   * super call, and getLifecycle returns it.
   */
  public LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
  /**
   * Receives permission results from onRequestPermissionsResult. The permission names are not
   * passed on, only the request code and grant results.
   */
  public PermissionsHelper permissionsHelper = new PermissionsHelper();

  /**
   * Null before onCreate and after onDestroy, and getReactTag and getReactTags dereference it, so
   * they need a live page.
   */
  public ReactRootView rootView;
  /**
   * Keyed by helper name, and putting an existing key replaces the earlier helper. putHelper and
   * putHelperV2 write it and findHelperV2 reads it; findHelper does not use it.
   */
  public HashMap<String, ModuleHelper> moduleMap;

  @Override
  public final String getPath() {
    Intent intent = getIntent();
    // Bound params take priority. Without the extra, the path is read from NavigatorJson.emptyJson
    // instead.
    if (intent.hasExtra("PUSH_DATA_KEY")) {
      return JsonModel.fromJson(intent.getStringExtra("PUSH_DATA_KEY"), ReactActivityParams.class).pushData;
    }
    return JsonModel.fromJson(NavigatorJson.emptyJson, ReactActivityParams.class).pushData;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created before the root view starts, so a helper registered while the page boots finds a map
    // rather than null.
    moduleMap = new HashMap<>();
    // The route's page (its pushData names the module) runs in one root view on the app's shared
    // v2 React instance, with the route's data (PUSH_DATA_KEY) as its "pushData" prop.
    rootView = new ReactRootView(this);
    setContentView(rootView);
    Bundle props = new Bundle();
    // The whole JSON string is passed, not just its pushData field. With no extra, getStringExtra
    // returns null and the prop is null.
    props.putString("pushData", getIntent().getStringExtra("PUSH_DATA_KEY"));
    rootView.startReactApplication(ReactManager.getFabricInstanceManager(), getPath(), props);
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // The field is cleared after unmounting, so later code can tell that the page is gone.
    if (rootView != null) {
      rootView.unmountReactApplication();
      rootView = null;
    }
    ReactManager.getFabricInstanceManager().onHostDestroy(this);
    // Drops this page's helpers so that none outlive the activity.
    moduleMap.clear();
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
  }

  @Override
  public final void onPause() {
    super.onPause();
    // Keeps the shared manager's host state in step with this page before the registry reports
    // ON_PAUSE.
    ReactManager.getFabricInstanceManager().onHostPause(this);
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
  }

  @Override
  public final void onResume() {
    super.onResume();
    // The page's root runs in the app's v2 instance: its modules see this page as the current one.
    ReactManager.getFabricInstanceManager().onHostResume(this);
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
  }

  @Override
  public final void onStart() {
    super.onStart();
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
  }

  @Override
  public final void onStop() {
    super.onStop();
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
  }

  @Override
  public final ModuleHelper findHelperV2(String key, boolean register) {
    // Both key and register are ignored beyond the lookup, and an absent key gives null.
    return moduleMap.get(key);
  }

  @Override
  public final void putHelperV2(boolean reclaim, String key, ModuleHelper module) {
    // reclaim is ignored, and the helper goes into the same map that putHelper uses.
    moduleMap.put(key, module);
  }

  /** This host keeps its helpers in the V2 map (findHelperV2/putHelperV2). */
  @Override
  public final boolean isV2Host() {
    return true;
  }

  @Override
  public final void putHelper(String key, ModuleHelper module) {
    moduleMap.put(key, module);
  }

  /**
   * Does nothing: helpers stay in the map until onDestroy clears it.
   */
  public final void removeModule(String key, ModuleHelper module) {
  }

  public final boolean isDevMode() {
    return false;
  }

  @Override
  public final void bindParams(JsonObject params) {
    // The route's params become the page's data, which getPath and the page's props read.
    getIntent().putExtra("PUSH_DATA_KEY", params.toString());
  }

  @Override
  public final List<Integer> getReactTags() {
    // Always one element, this page's root tag.
    return Collections.singletonList(getReactTag());
  }

  @Override
  public final int getReactTag() {
    return rootView.getRootViewTag();
  }

  @Override
  public final Activity getContext() {
    return this;
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, String permissions[],
                                         int[] grantResults) {
    // Results are handled here, not through the React instance manager.
    permissionsHelper.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  @Override
  public final ModuleHelper findHelper(String name) {
    // Always null, so helpers for this host are found only through findHelperV2.
    return null;
  }

  @Override
  public final @NonNull Lifecycle getLifecycle() {
    return lifecycleRegistry;
  }

  @Override
  public final void invokeDefaultOnBackPressed() {
    // Activity's default back handling, which finishes the activity.
    super.onBackPressed();
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards results to the shared manager so that modules waiting on a result receive it.
    ReactManager.getFabricInstanceManager().onActivityResult(this, requestCode, resultCode, data);
  }

  @Override
  public final void onBackPressed() {
    // Back presses go straight to the default handling and are not offered to the page first.
    invokeDefaultOnBackPressed();
  }

  @Override
  public final boolean onKeyUp(int keyCode, KeyEvent event) {
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public final void onNewIntent(Intent intent) {
    // getIntent is not replaced here, so getPath still reads the intent that started the activity.
    super.onNewIntent(intent);
  }
}
