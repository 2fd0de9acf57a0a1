/*
 * Two callbacks an activity forwards to: its base context once attached, and itself once created.
 */
package com.dalveren.core.dynamicdelivery;

import android.app.Activity;
import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface SplitActivityHook {

    void onContextAttached(@NotNull Context baseContext);

    void onActivityCreated(@NotNull Activity activity);
}
