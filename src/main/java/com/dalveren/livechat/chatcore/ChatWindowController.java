/*
 * Owns the floating chat bubble's window and forwards show, hide, move and remove calls to the
 * current AbstractWindow, tracking whether it is shown. Every move stores posX and posY first,
 * even with no window, so showOnActivity can replay the last position after attaching to an
 * activity. That activity comes from activityRef, which ActivityLifecycleCallback sets on resume
 * and clears on pause, or else from a reflection lookup. Most methods swallow any Throwable, so
 * failures are silent.
 */
package com.dalveren.livechat.chatcore;

import android.app.Activity;
import android.view.View;

import com.dalveren.livechat.chatcore.util.AppEventBridge;
import com.dalveren.livechat.chatcore.view.ChatBotView;
import com.dalveren.livechat.chatcore.window.AbstractWindow;
import com.dalveren.livechat.chatcore.window.ContentViewWindow;
import com.dalveren.livechat.chatcore.window.FloatWindowController;
import com.dalveren.livechat.chatcore.window.SystemWindow;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;

public final class ChatWindowController implements FloatWindowController {
    public WeakReference<Activity> activityRef;
    public ContentViewWindow contentViewWindow;
    public ChatBotView bubbleView;
    public AbstractWindow windowView;

    public SystemWindow bubbleLayout;
    public boolean shown = false;
    public int posX;
    public int posY;

    /**
     * Reads ActivityThread's private mActivities map by reflection and returns the activity of the
     * first record, in the map's iteration order, whose paused flag is false; it returns null when
     * none is unpaused or any reflective step throws.
     */
    public static Activity findCurrentActivity() {
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Object activityThread = clazz.getMethod("currentActivityThread", new Class[0])
                    .invoke(null);
            Field bActivitiesField = clazz.getDeclaredField("mActivities");
            bActivitiesField.setAccessible(true);
            Map<?, ?> bActivities = (Map<?, ?>)bActivitiesField.get(activityThread);
            for (Object alObj : bActivities.values()) {
                Class bClazz = alObj.getClass();
                Field bPausedField = bClazz.getDeclaredField("paused");
                bPausedField.setAccessible(true);
                if (!bPausedField.getBoolean(alObj)) {
                    Field activityField = bClazz.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity)activityField.get(alObj);
                }
            }
        } catch (Throwable ignore) {
        }
        return null;
    }

    @Override
    public final void hideView() {
        if (windowView != null) {
            // The bridge event goes out before the window hides; without a windowView neither
            // happens and shown is unchanged.
            AppEventBridge.sendFloatingBubbleShown();
            windowView.hideView();
            this.shown = false;
        }
    }

    @Override
    public final void moveHorizontally(int x) {
        try {
            // Stored before the null check, so a later showOnActivity uses this x even if no
            // window existed yet.
            this.posX =x;
            if (windowView != null) {
                windowView.moveHorizontally(posX);
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public final void moveTo(int x, int y) {
        try {
            this.posX = x;
            this.posY = y;
            if (windowView != null) {
                windowView.moveTo(posX, posY);
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public final void removeView() {
        try {
            if (windowView != null) {
                windowView.removeView();
                this.shown = false;
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public final void showView() {
        if (windowView != null) {
            // A null view counts as not visible, so showView is called; a view already VISIBLE is
            // left alone and shown is not touched.
            boolean isVisible = windowView.view != null && windowView.view.getVisibility() == View.VISIBLE;
            if (!isVisible) {
                windowView.showView();
                this.shown = true;
            }
        }
    }

    public final void showOnActivity() {
        try {
            // A stored reference wins; the reflection lookup runs only when no usable one is stored.
            if (windowView != null && activityRef != null) {
                Activity activity = activityRef.get();
                // A finishing or destroyed activity is skipped, and the code goes on to the
                // reflection lookup.
                if (activity != null && !(activity.isFinishing() || activity.isDestroyed())) {
                    windowView.show(activity);
                    // Replays the last stored position on the newly attached window.
                    windowView.moveTo(posX, posY);
                    this.shown = true;
                    return;
                }
            }

            if (windowView != null) {
                // Reached when no reference is stored, it was collected, or its activity is
                // ending; if this finds none too, shown stays as it was.
                Activity activity = findCurrentActivity();
                if (activity != null && !(activity.isFinishing() || activity.isDestroyed())) {
                    windowView.show(activity);
                    windowView.moveTo(posX, posY);
                    this.shown = true;
                }
            }
        } catch (Throwable ignore) {

        }
    }
}
