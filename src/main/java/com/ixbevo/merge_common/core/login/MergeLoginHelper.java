package com.ixbevo.merge_common.core.login;

import android.app.Activity;

import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

/**
 * State of the merged login flow shared with the login page: the credential fields that page adds
 * to its tracking data, and the login activity now showing. The page clears both when it is
 * destroyed.
 */
public final class MergeLoginHelper {
    /** Null or empty when there is nothing to add. */
    public static volatile JsonObject credentialData = null;

    /** Weak, so a finished login activity can still be collected. */
    public static volatile WeakReference<Activity> currentLoginActivity = null;

    private MergeLoginHelper() {
    }
}
