/*
 * Declares callbacks for stages of an activity's life, including the pre and post stages around
 * create, start and resume, each handed the activity it concerns, which is marked non-null.
 */
package com.dalveren.luban.common.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import org.jetbrains.annotations.NotNull;

public interface ActivityLifecycleListener {

  void onActivityStarted(@NotNull Activity activity);

  void onActivityResumed(@NotNull Activity activity);

  void onActivityPaused(@NotNull Activity activity);

  void onActivityStopped(@NotNull Activity activity);

  void onActivityDestroyed(@NotNull Activity activity);

  void onActivityPreCreated(@NotNull Activity activity);

  /**
   * This is the only callback that also gets a Bundle, and that Bundle, unlike the activity, has
   * no NotNull mark.
   */
  void onActivityCreated(@NotNull Activity activity, Bundle bundle);

  void onActivityPostCreated(@NotNull Activity activity);

  void onActivitySaveInstanceState(@NotNull Activity activity);

  void onActivityPreStarted(@NotNull Activity activity);

  void onActivityPostStarted(@NotNull Activity activity);

  void onActivityPreResumed(@NotNull Activity activity);

  void onActivityPostResumed(@NotNull Activity activity);
}
