/*
 * Shows a splash-style overlay over a React screen when the app was opened by a deep link whose
 * path matches a configured prefix. updateJumpFlag runs when the link arrives and records whether
 * it qualifies. tryToShowOverlay2 later consumes that flag and inflates the overlay into the
 * activity's content frame. It then saves and changes the window's navigation bar color and system
 * UI flags, may hide the React content, and schedules a delayed task. hideOverlay2 undoes those
 * view and window changes, submits a report task and clears the weak references. All state is in
 * static fields shared by these calls, so a show must come before a hide for the saved window
 * values to mean anything.
 */
package com.dalveren.app.deeplink;

import android.app.Activity;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.renreren.common.thread.MainThreadPoster;
import com.renreren.common.thread.ThreadManager2;
import com.beeasy.toppay.R;
import com.dalveren.app.application.launch.LaunchFlags;
import com.dalveren.app.react.ReactModuleScreen;
import com.dalveren.app.util.UrlHelper;
import com.dalveren.sz.picuploadsdk.Logger2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class SplashOverlayViewManager {
    
    /**
     * Set by updateJumpFlag and consumed and cleared by tryToShowOverlay2; the overlay is only
     * attempted while this is true.
     */
    public static boolean jumpFromDeepLinkAppRl = false;
    
    /**
     * When true, tryToShowOverlay2 stops right after clearing jumpFromDeepLinkAppRl, before any
     * view work.
     */
    public static boolean overlayDisabled = false;
    
    /**
     * When true, updateJumpFlag always stores false, whatever the link path is.
     */
    public static boolean blockOverlay = false;
    
    /**
     * One-shot guard, set on the first call to tryToShowOverlay2 that gets past the config check.
     * Later calls return at once even if the first one showed nothing, and nothing in this class
     * resets it.
     */
    public static boolean overlayTried = false;
    
    /**
     * SystemClock.elapsedRealtime() at the moment the overlay was made visible; hideOverlay2 hands
     * it to the report task.
     */
    public static long overlayShowTime = 0;
    
    /**
     * Captured by tryToShowOverlay2 before it changes the window, and written back by
     * hideOverlay2.
     */
    public static int savedNavigationBarColor = 0;
    
    public static int savedSystemUiVisibility = 0;
    
    @NotNull
    public static WeakReference<View> overlayViewRef = new WeakReference<>(null);
    
    @NotNull
    public static WeakReference<Activity> reactActivityRef = new WeakReference<>(null);
    
    @NotNull
    public static String rnPageName = "";

    /**
     * Any early return below leaves jumpFromDeepLinkAppRl at its previous value rather than
     * setting it to false.
     */
    public static void updateJumpFlag(@org.jetbrains.annotations.Nullable String deeplink) {
        if (!DeepLinkConfig.enableDelaySplashOnDeeplink) {
            return;
        }
        if (deeplink == null || deeplink.length() == 0) {
            return;
        }

        String path = UrlHelper.getPath(deeplink);
        if (path == null || path.length() == 0) {
            return;
        }

        // Only the path of the link is matched. For example, the path "/rn/shop" with the target
        // "/rn" gives true unless blockOverlay is set.
        SplashOverlayViewManager.jumpFromDeepLinkAppRl = validRnPageName2(path) && !blockOverlay;
    }
    
    /**
     * True only when the list and the name are both non-empty and some non-empty target is a prefix of the name.
     */
    public static boolean validRnPageName2(@NotNull String rnPageName) {
        // The match is case-sensitive and empty targets are skipped. For example, with targets
        // ["", "/rn/shop"] and the name "/rn/shop/home", the first target is skipped and the
        // second matches. The log line is reached only when both inputs are non-empty and no
        // target matched.
        ArrayList<String> targetList = DeepLinkConfig.androidDelaySplashTargetRnPathList;

        if (targetList.isEmpty() || rnPageName.length() == 0) {
            return false;
        }

        for (String target : targetList) {
            if (target.length() > 0 && kotlin.text.StringsKt.startsWith(rnPageName, target, false)) {
                return true;
            }
        }

        Logger2.info("SplashOverlayViewManager", "validRnPageName() = false. rnPageName=" + rnPageName);
        return false;
    }

    /**
     * Does nothing to the views when the overlay view has already been collected or was never
     * created, but still clears both references at the end.
     */
    public static void hideOverlay2(boolean shouldReport) {
        View overlayView = overlayViewRef.get();
        if (overlayView != null) {
            try {
                // Returning here skips the reference reset at the end of the method, so both
                // references keep their current values.
                if (reactActivityRef.get() == null) {
                    Logger2.info("SplashOverlayViewManager", "hideOverlay() ignored. reactActivity is null");
                    return;
                }
                Activity reactActivity = reactActivityRef.get();
                if (reactActivity != null) {
                    // 如果启用了 RN 视图控制，showOverlay 时隐藏了 RN 视图，hideOverlay 时需要显示 RN 视图
                    if (DeepLinkConfig.shouldHideRnView && reactActivity instanceof ReactModuleScreen) {
                        View contentView = ((ReactModuleScreen) reactActivity).getContentView();
                        if (contentView != null) {
                            contentView.setVisibility(ViewGroup.VISIBLE);
                        }
                        Logger2.info("SplashOverlayViewManager", "hideOverlay(), show ReactView");
                    }

                    // The saved color and flags are applied even if tryToShowOverlay2 found no
                    // window, in which case they still hold their earlier values.
                    overlayView.setVisibility(View.GONE);

                    Window window = reactActivity.getWindow();
                    if (window != null) {
                        window.setNavigationBarColor(savedNavigationBarColor); 

                        View decorView = window.getDecorView();
                        if (decorView != null) {
                            decorView.setSystemUiVisibility(savedSystemUiVisibility);
                        }
                    }
                    Logger2.info("SplashOverlayViewManager", "hideOverlay().");

                    // The values are read now so that the background task reports what was current
                    // at hide time.
                    long finalOverlayShowTime = overlayShowTime;
                    String finalRnPageName = rnPageName;

                    // 在单线程池中异步执行后续任务
                    ThreadManager2.getPool(ThreadManager2.PoolType.SINGLE)
                            .submit(new SplashDismissReportTask(finalOverlayShowTime, finalRnPageName, shouldReport));
                }
            } catch (Throwable t) {
                // Any failure is logged and swallowed; control then falls through to clear the
                // references.
                Logger2.error("SplashOverlayViewManager", "hideOverlay() failed", t);
            }
        }

        overlayViewRef = new WeakReference<>(null);
        reactActivityRef = new WeakReference<>(null);
    }

    /**
     * Gates are checked in this order: config, the one-shot guard, launch flags, the deep-link
     * flag, and then overlayDisabled.
     */
    public static void tryToShowOverlay2(@NotNull Activity reactActivity, @NotNull String rnPageName) {
        if (!DeepLinkConfig.enableDelaySplashOnDeeplink) {
            return;
        }
        
        if (overlayTried) {
            return;
        }
        overlayTried = true;
        
        // The overlay is skipped when either launch flag is set. overlayTried is already true at
        // this point, so no later retry happens.
        if (LaunchFlags.reported || LaunchFlags.firstLaunch) {
            Logger2.info("SplashOverlayViewManager", "tryToShowOverlay() ignored, isFromPN or isNewLogin");
            return;
        }
        if (!SplashOverlayViewManager.jumpFromDeepLinkAppRl) {
            Logger2.info("SplashOverlayViewManager", "tryToShowOverlay() ignored, jumpFromDeepLinkAppRl = false");
            return;
        }
        // The flag is consumed before overlayDisabled is checked, so a disabled overlay still
        // clears it.
        SplashOverlayViewManager.jumpFromDeepLinkAppRl = false;
        if (overlayDisabled) return;

        // The name passed in is checked against the same prefix list that updateJumpFlag used for
        // the link path.
        if (validRnPageName2(rnPageName)) {
            SplashOverlayViewManager.rnPageName = rnPageName;

            // This is the activity's content frame (android.R.id.content), not the window decor
            // view.
            ViewGroup decorView = (ViewGroup) reactActivity.findViewById(android.R.id.content);
            try {
                LayoutInflater inflater = reactActivity.getLayoutInflater();
                
                // Inflating against the container with attachToRoot false gives the view the
                // container's layout params; addView below is what attaches it.
                View inflate = inflater.inflate(R.layout.layout_splash_overlay_view, decorView, false);
                View contentView = inflate;
                
                overlayViewRef = new WeakReference<>(contentView);
                reactActivityRef = new WeakReference<>(reactActivity);
                
                decorView.addView(contentView);
            } catch (Throwable t) {
                Logger2.error("SplashOverlayViewManager", "initOverlayView() failed", t);
            }

            // If inflation failed the reference is empty and this block is skipped, but the
            // delayed task below is still posted.
            View overlayView = overlayViewRef.get();
            if (overlayView != null) {
                try {
                    overlayShowTime = SystemClock.elapsedRealtime();
                    
                    // bringToFront places the overlay above the React content
                    // already in the container.
                    overlayView.setVisibility(View.VISIBLE);
                    
                    overlayView.bringToFront();
                    
                    if (DeepLinkConfig.shouldHideRnView && reactActivity instanceof ReactModuleScreen) {
                        View contentView = ((ReactModuleScreen) reactActivity).getContentView();
                        if (contentView != null) {
                            // hideOverlay2 makes this view visible again.
                            contentView.setVisibility(View.GONE);
                        }
                        Logger2.info("SplashOverlayViewManager", "showOverlay() hide ReactView");
                    }

                    Window window = reactActivity.getWindow();
                    if (window != null) {
                        // The color and flags are saved before they change so that hideOverlay2
                        // can restore them.
                        savedNavigationBarColor = reactActivity.getWindow().getNavigationBarColor();
                        
                        window.setNavigationBarColor(0);
                        
                        View decor = window.getDecorView();
                        savedSystemUiVisibility = decor.getSystemUiVisibility();
                        
                        // Flag bit 512 is ORed into the overlay's own flags. The overlay's
                        // combined flags then replace the decor view's flags instead of being
                        // merged with them.
                        overlayView.setSystemUiVisibility(overlayView.getSystemUiVisibility() | 512);
                        
                        decor.setSystemUiVisibility(overlayView.getSystemUiVisibility());
                        
                        Logger2.info("SplashOverlayViewManager", "showOverlay().");
                    }
                } catch (Throwable t) {
                    Logger2.error("SplashOverlayViewManager", "showOverlay() failed", t);
                }
            }

            // The timeout is in seconds and is converted to milliseconds, so a value of 3 posts
            // the task after 3000 ms.
            MainThreadPoster.getInstance().postDelayed(
                new DeferredActionTask(0),
                DeepLinkConfig.splashScreenDismissTimeout * 1000L);
            Logger2.info("SplashOverlayViewManager", "tryToShowOverlay() start. rnPageName=" + rnPageName); 
        }
    }
}
