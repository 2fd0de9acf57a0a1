/*
 * Navigation contract for opening a URL from any activity and for opening the activate flow from
 * an ActivateFlowActivity with JSON parameters.
 */
package com.ixbevo.basesdk.module;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.dalnezo.activate.ui.ActivateFlowActivity;

import org.jetbrains.annotations.NotNull;

/**
 * Activate flow 导航
 */
public interface ActivateFlowNavigator {
  void openUrl(@NotNull Activity activity, @NotNull String url);
  void openActivateFlow(@NotNull ActivateFlowActivity activity, @NotNull JsonObject params);
}
