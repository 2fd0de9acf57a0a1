/*
 * Callbacks for when an activity enters or exits the breadcrumb trail, each given that activity.
 */
package com.dalveren.luban.common.utils.breadcrumbs;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;

public interface BreadcrumbActivityListener {

  void onBreadcrumbEnter(@NotNull Activity activity);

  void onBreadcrumbExit(@NotNull Activity activity);
}
