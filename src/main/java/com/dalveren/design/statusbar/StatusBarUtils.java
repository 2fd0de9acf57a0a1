/*
 * Works out the status bar height in pixels once and caches it in a static field. On Android Q and
 * later, when the display has a cutout, it uses the cutout's top safe inset. Otherwise it reads
 * the internal status bar dimension by reflection, preferring a large variant on matched boards or
 * ROM names containing "flyme", and falls back to 25dp if the result is missing or implausible.
 */
package com.dalveren.design.statusbar;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.WindowManager;

import java.lang.reflect.Field;

public final class StatusBarUtils {
    /**
     * -1 means not yet computed; any other value, including 0 from a cutout with no top inset, is
     * returned as it is.
     */
    public static int statusBarHeight = -1;

    public static int getStatusBarHeight(Activity activity) {
        if (statusBarHeight == -1) {
            WindowManager windowManager;
            DisplayCutout cutout;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && (windowManager = (WindowManager) activity.getSystemService("window")) != null
                    && (cutout = windowManager.getDefaultDisplay().getCutout()) != null) {
                statusBarHeight = cutout.getSafeInsetTop();
            } else {
                Field field = null;
                Object obj = null;
                try {
                    Class<?> cls = Class.forName("com.android.internal.R$dimen");
                    obj = cls.newInstance();
                    String[] boards = RomUtil.largeStatusBarBoards;
                    String board = Build.BOARD;
                    boolean boardMatches = false;
                    if (board != null) {
                        // Only the first four entries of the board list are compared.
                        for (int i = 0; i < 4; i++) {
                            if (board.equals(boards[i])) {
                                boardMatches = true;
                                break;
                            }
                        }
                    }
                    // Some ROMs expose a separate, larger status bar height dimension
                    boolean useLargeStatusBar = boardMatches
                            || (!TextUtils.isEmpty(RomUtil.romName) && RomUtil.romName.contains("flyme"));
                    if (useLargeStatusBar) {
                        try {
                            field = cls.getField("status_bar_height_large");
                        } catch (Throwable e) {
                        }
                    }
                    // Used when no large variant was requested or the lookup for it threw.
                    if (field == null) {
                        field = cls.getField("status_bar_height");
                    }
                } catch (Throwable e) {
                }
                if (field != null && obj != null) {
                    try {
                        // The field holds a resource id, which is then resolved to pixels against
                        // the activity's resources.
                        int parseInt = Integer.parseInt(field.get(obj).toString());
                        statusBarHeight = activity.getResources().getDimensionPixelSize(parseInt);
                    } catch (Throwable e) {
                    }
                }
                int height = statusBarHeight;
                // The reflected value is kept only if it is positive and at most 50dp. For
                // example, at densityDpi 480 the scale is 3, so a value above 150px, or a failed
                // lookup that leaves -1, becomes 75px.
                if (height <= 0 || height > 50.0f * (activity.getResources().getDisplayMetrics().densityDpi / 160.0f)) {
                    statusBarHeight = (int) ((activity.getResources().getDisplayMetrics().densityDpi / 160.0f) * 25.0f);
                }
            }
        }
        return statusBarHeight;
    }
}
