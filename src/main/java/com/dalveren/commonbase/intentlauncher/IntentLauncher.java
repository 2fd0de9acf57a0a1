/*
 * Declares one method that builds a non-null Intent for an activity from a route string.
 */
package com.dalveren.commonbase.intentlauncher;

import android.app.Activity;
import android.content.Intent;

import org.jetbrains.annotations.NotNull;

public interface IntentLauncher {
    @NotNull Intent createIntent(final @NotNull Activity activity, final String route);
}
