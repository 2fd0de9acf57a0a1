/*
 * Forwards error-page requests from the React module to an ErrorHandlerActions. Each method first
 * checks that the activity is not finishing and, if it is, returns without calling the handler or
 * reporting anything.
 */
package com.dalveren.addon.commonerrorhandler.bridge.react;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.dalveren.addon.commonerrorhandler.ErrorHandlerActions;
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;

public final class CommonErrorHandlerHelper extends ModuleHelper {
  /**
   * Empty marker type; RNCommonErrorHandlerModule requires the ErrorHandlerFactoryImpl
   * implementation and casts to it.
   */
  public interface ErrorHandlerFactory {}

  public final ErrorHandlerActions handler;

  public CommonErrorHandlerHelper(@NonNull final ErrorHandlerActions mHandler) {
    this.handler = mHandler;
  }

  public void showJSCrashError(
      final ReactApplicationContext context,
      @NonNull final Activity activity,
      @NonNull final String errorPageId) {
    // Skipping a finishing activity keeps crash UI off a screen that is being torn down;
    // errorPageId plays no part in this call.
    if (!activity.isFinishing()) {
      handler.showJsCrashError(activity);
    }
  }

  public void retryOnCurrentPage(
      final ReactApplicationContext context,
      @NonNull final Activity activity,
      @NonNull final String errorPageId) {
    // The retry goes to the handler by page id only; the activity serves just for the finishing
    // check.
    if (!activity.isFinishing()) {
      handler.retryOnPage(errorPageId);
    }
  }

  public void showDialog(
      final ReactApplicationContext context,
      @NonNull final Activity activity,
      final int errorCode) {
    // The error code passes through unchanged with the activity, so the handler decides what to
    // show for each code.
    if (!activity.isFinishing()) {
      handler.showDialog(errorCode, activity);
    }
  }

  public void goBackToPreviousPage(
      final ReactApplicationContext context,
      @NonNull final  Activity activity,
      @NonNull final String errorPageId) {
      if (!activity.isFinishing()) {
        handler.goBackToPage(errorPageId);
      }
  }
}
