/*
 * Actions a handler performs: retry or leave an error page by id, or show crash or coded-dialog
 * UI.
 */
package com.dalveren.addon.commonerrorhandler;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface ErrorHandlerActions {
  void retryOnPage(String errorPageId);

  void goBackToPage(String errorPageId);

  void showJsCrashError(@NonNull Activity activity);

  void showDialog(int errorCode, @NonNull Activity activity);
}
