/*
 * React Native module named CommonErrorHandler, through which JavaScript asks the native side to
 * show a crash screen, show a dialog for an error code, retry the current page or go back. Each
 * method posts its work to the UI thread, looks up the current activity and the helper, and
 * forwards the call when both exist. The promise then resolves with null whether or not anything
 * was done. initHelper builds the helper from the handler reached through the factory, package and
 * provider. Work on the main thread is wrapped in matching Tracer begin and end calls.
 */
package com.dalveren.addon.commonerrorhandler.bridge.react;

import android.app.Activity;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;
import com.dalveren.addon.commonerrorhandler.ErrorHandlerFactoryImpl;
import com.dalveren.addon.commonerrorhandler.bridge.react.CommonErrorHandlerHelper.ErrorHandlerFactory;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.react.sdk.activity.ReactHostActivity;
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseModule;

@ReactModule(name = RNCommonErrorHandlerModule.NAME)
public class RNCommonErrorHandlerModule extends ReactBaseModule<CommonErrorHandlerHelper> {

  /**
   * Name JavaScript uses to find this module; getName and the ReactModule annotation both read it,
   * so they stay in step.
   */
  public static final String NAME = "CommonErrorHandler";

  /**
   * Held as the interface type but must be an ErrorHandlerFactoryImpl, since initHelper casts it.
   */
  private final ErrorHandlerFactory mFactory;

  public RNCommonErrorHandlerModule(
      final ReactApplicationContext context, final ErrorHandlerFactory factory) {
    super(context);
    mFactory = factory;
  }

  @Override
  public CommonErrorHandlerHelper initHelper(final ReactHostActivity reactHostActivity) {
    // Walks factory, package and provider to the handler at build time. A factory of another type
    // makes this cast throw ClassCastException. A null handler on the provider is passed into the
    // helper as is.
    return new CommonErrorHandlerHelper(
        ((ErrorHandlerFactoryImpl) mFactory).reactPackage.provider.handler);
  }

  @NonNull
  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public void showJSCrashError(int requestCode, String errorPageId, final Promise promise) {
    // The work is handed to the UI thread, where the activity and its UI may be touched.
    UiThreadUtil.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            // Tracing is only recorded on the main thread
            boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            // The same flag guards Tracer.end below, so begin and end stay paired within one run.
            if (onMainThread) {
              Tracer.begin(
                  "run",
                  "com/dalveren/addon/commonerrorhandler/bridge/react/RNCommonErrorHandlerModule$1",
                  "runnable");
            }
            // The activity is looked up when the runnable runs, not when the call arrived, so it
            // reflects whatever is current then; it is null when no activity is attached.
            Activity activity = getCurrentActivity();
            // This guards a missing activity or helper; the helper itself then skips finishing
            // activities.
            if (activity != null && getHelper() != null) {
              getHelper().showJSCrashError(getReactApplicationContext(), activity, errorPageId);
            }
            // Resolved outside the null checks, so the promise settles even when nothing was
            // forwarded and the JavaScript side is never left waiting.
            promise.resolve(null);
            // Resolution comes before the trace ends, so the traced span also covers resolving the
            // promise.
            if (onMainThread) {
              Tracer.end(
                  "run",
                  "com/dalveren/addon/commonerrorhandler/bridge/react/RNCommonErrorHandlerModule$1",
                  "runnable");
            }
          }
        });
  }

  @ReactMethod
  public void showDialog(int requestCode, int errorCode, final Promise promise) {
    UiThreadUtil.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (onMainThread) {
              // Each runnable uses its own label string, so the traces of the four methods can be
              // told apart.
              Tracer.begin(
                  "run",
                  "com/dalveren/addon/commonerrorhandler/bridge/react/RNCommonErrorHandlerModule$4",
                  "runnable");
            }
            Activity activity = getCurrentActivity();
            if (activity != null && getHelper() != null) {
              getHelper().showDialog(getReactApplicationContext(), activity, errorCode);
            }
            // Settles regardless of whether a dialog was requested, matching the other three
            // methods.
            promise.resolve(null);
            if (onMainThread) {
              Tracer.end(
                  "run",
                  "com/dalveren/addon/commonerrorhandler/bridge/react/RNCommonErrorHandlerModule$4",
                  "runnable");
            }
          }
        });
  }

  @ReactMethod
  public void retryOnCurrentPage(int requestCode, String errorPageId, final Promise promise) {
    UiThreadUtil.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (onMainThread) {
              Tracer.begin(
                  "run",
                  "com/dalveren/addon/commonerrorhandler/bridge/react/RNCommonErrorHandlerModule$3",
                  "runnable");
            }
            Activity activity = getCurrentActivity();
            if (activity != null && getHelper() != null) {
              getHelper().retryOnCurrentPage(getReactApplicationContext(), activity, errorPageId);
            }
            promise.resolve(null);
            if (onMainThread) {
              Tracer.end(
                  "run",
                  "com/dalveren/addon/commonerrorhandler/bridge/react/RNCommonErrorHandlerModule$3",
                  "runnable");
            }
          }
        });
  }

  @ReactMethod
  public void goBackToPreviousPage(int requestCode, String errorPageId, final Promise promise) {
    UiThreadUtil.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (onMainThread) {
              Tracer.begin(
                  "run",
                  "com/dalveren/addon/commonerrorhandler/bridge/react/RNCommonErrorHandlerModule$2",
                  "runnable");
            }
            Activity activity = getCurrentActivity();
            if (activity != null && getHelper() != null) {
              getHelper()
                  .goBackToPreviousPage(getReactApplicationContext(), activity, errorPageId);
            }
            // As in the other methods, the promise resolves with null even when no activity or
            // helper was available.
            promise.resolve(null);
            if (onMainThread) {
              Tracer.end(
                  "run",
                  "com/dalveren/addon/commonerrorhandler/bridge/react/RNCommonErrorHandlerModule$2",
                  "runnable");
            }
          }
        });
  }
}
