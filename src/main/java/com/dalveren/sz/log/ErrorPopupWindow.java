/*
 * Shows a caught error as a popup at the bottom of whichever activity is in front.
 * getCurrentActivity finds that activity by reflecting on the framework's ActivityThread. The
 * constructor and showPopup use it to inflate the notification layout into a PopupWindow,
 * rebuilding view and popup whenever the front activity has changed since the last build. The
 * popup's Details button opens ErrorInfoActivity with the same text and dismisses the popup.
 */
package com.dalveren.sz.log;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beeasy.toppay.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public final class ErrorPopupWindow {
    public PopupWindow popup;
    public View view;

    public ErrorPopupWindow() {
        // Inflated against the activity current at construction; the view and popup are
        // rebuilt when a later show happens over a different activity.
        build(getCurrentActivity());
    }

    private void build(Activity activity) {
        view = LayoutInflater.from(activity)
                .inflate(R.layout.szlog_notify, null, false);
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
    }

    /**
     * 通过反射，获取当前应用中正在运行的Activity。如果当前应用没有没有暂停的Activity，则返回null
     */
    public static Activity getCurrentActivity() {
        Activity currentActivity = null;

        // Only the listed reflective exceptions are swallowed; a runtime failure such as a
        // ClassCastException reaches the caller.
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);

            Map<Object, Object> activities = (Map<Object, Object>) activitiesField.get(activityThread);

            // Returns the first record not flagged paused, in the map's iteration order, so with
            // several unpaused activities that order decides which one is returned.
            for (Object activityRecord : activities.values()) {
                Class<?> activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);

                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    return activity;
                }
            }

        } catch (ClassNotFoundException e) {
            // ignore
        } catch (InvocationTargetException e) {
            // ignore
        } catch (NoSuchMethodException e) {
            // ignore
        } catch (NoSuchFieldException e) {
            // ignore
        } catch (IllegalAccessException e) {
            // ignore
        }

        return currentActivity;
    }


    public final void showPopup(final String stackTrace, final String msg) {
        final Activity activity = getCurrentActivity();
        // A view inflated from an activity reports that activity as its context, so a mismatch
        // means the front activity has changed; the old popup is dismissed and a new one is built
        // for the new window.
        if (view.getContext() != activity) {
            popup.dismiss();
            build(activity);
        }
        ((TextView) view.findViewById(R.id.msg_id)).setText("内部被捕获异常：" + msg);
        ((TextView) view.findViewById(R.id.stacktrace_id)).setText(stackTrace);
        ((Button) view.findViewById(R.id.detail_id)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrorInfoActivity.start(activity, msg, stackTrace);
                popup.dismiss();
            }
        });

        popup.showAtLocation(activity.getWindow()
                .getDecorView(), Gravity.BOTTOM, 0, 0);
    }

}
