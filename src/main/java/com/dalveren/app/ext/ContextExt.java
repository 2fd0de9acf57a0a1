/*
 * Finds the Activity behind a Context by unwrapping ContextWrapper base contexts one level at a
 * time. It returns null when the chain ends without one.
 */
package com.dalveren.app.ext;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ContextExt {
    // Walks up the ContextWrapper chain until an Activity is found.
    @Nullable
    public static final Activity findActivity(@NotNull Context $this$findActivity) {
        Context tempContext = $this$findActivity;
        Activity result;
        while (true) {
            Activity activity;
            // The Activity test comes before unwrapping because an Activity is itself a
            // ContextWrapper; testing in the other order would step past it.
            if (tempContext instanceof Activity) {
                activity = (Activity) tempContext;
            } else {
                activity = null;
            }

            if (activity != null) {
                result = activity;
                break;
            }

            ContextWrapper wrapper;
            if (tempContext instanceof ContextWrapper) {
                wrapper = (ContextWrapper) tempContext;
            } else {
                wrapper = null;
            }

            // A context that is neither an Activity nor a ContextWrapper ends the search with
            // null, and so does a wrapper whose base context is null.
            if (wrapper == null) {
                result = null;
                break;
            }

            Context baseContext = wrapper.getBaseContext();
            if (baseContext == null) {
                result = null;
                break;
            }

            tempContext = baseContext;
        }

        return result;
    }
}
