/*
 * Declares a two-method contract. reset takes no arguments. intercept receives the current
 * activity, the NavigationPath, the NavigateAction and the NavigationContext, and returns a
 * DynamicFeatureInterceptResult.
 */
package com.dalveren.navigator.interceptor;

import android.app.Activity;

import com.dalveren.navigator.NavigateAction;
import com.dalveren.navigator.NavigationContext;
import com.dalveren.navigator.NavigationPath;

import org.jetbrains.annotations.NotNull;

public interface NavigationInterceptor {
  @NotNull
  void reset();

  @NotNull
  DynamicFeatureInterceptResult intercept(
          @NotNull
          final Activity activity,
          @NotNull
          final NavigationPath path,
          @NotNull
          final NavigateAction operation,
          @NotNull
          final NavigationContext navigationContext);
}
