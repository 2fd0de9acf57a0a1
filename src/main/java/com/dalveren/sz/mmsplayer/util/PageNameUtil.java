/*
 * Finds the activity behind a React view context or an activity context and returns the page name
 * from its page-tracking info. It returns null when there is no activity or the activity does not
 * implement PageTrackable.
 */
package com.dalveren.sz.mmsplayer.util;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.ThemedReactContext;
import com.dalveren.luban.common.utils.page.PageTrackable;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

public final class PageNameUtil {
    public static String getCurrentPageName(@NonNull Context context) {
        try {
            Activity currentActivity;
            if (context instanceof ThemedReactContext) {
                currentActivity = ((ThemedReactContext) context).getCurrentActivity();
            } else if (context instanceof Activity) {
                currentActivity = (Activity) context;
            } else {
                currentActivity = null;
            }
            if (currentActivity instanceof PageTrackable) {
                return ((PageTrackable) currentActivity).getPageTracking().getPageTrackingInfo().getPageName();
            }
        } catch (Exception e) {
            MmsLogger.warn("getCurrentPageName", e);
        }
        return null;
    }
}
