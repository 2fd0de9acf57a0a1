// Stand-in for react-native-push-notification's RNPushNotificationHelper (named modules.c in the shrunk build): local notifications,
// scheduled ones kept in the app's preferences under their id and posted through NotificationManager when their fireDate comes,
// by a main-looper Handler (the library's alarm receiver is not here).
package com.dieam.reactnativepushnotification.modules;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RNPushNotificationHelper {
    public static final String PREFERENCES_KEY = "rn_push_notification";
    private static final String CHANNEL_ID = "rn-push-notification-channel-id";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final SharedPreferences scheduledNotificationsPersistence;

    public RNPushNotificationHelper(Application context) {
        this.context = context;
        this.scheduledNotificationsPersistence = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the notification under its "id" and posts it at "fireDate" (epoch milliseconds); one without
     * an id or a fireDate is dropped, as the library does.
     */
    public void sendNotificationScheduled(Bundle bundle) {
        String id = bundle.getString("id");
        double fireDate = bundle.getDouble("fireDate");
        if (id == null || fireDate == 0) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("fireDate", fireDate);
            json.put("title", bundle.getString("title"));
            json.put("message", bundle.getString("message"));
            JSONObject userInfo = new JSONObject();
            Bundle info = bundle.getBundle("userInfo");
            if (info != null) {
                for (String key : info.keySet()) {
                    Object value = info.get(key);
                    userInfo.put(key, value == null ? JSONObject.NULL : String.valueOf(value));
                }
            }
            json.put("userInfo", userInfo);
        } catch (JSONException e) {
            return;
        }
        scheduledNotificationsPersistence.edit().putString(id, json.toString()).apply();
        schedule(id, (long) fireDate);
    }

    private void schedule(final String id, long fireDate) {
        long delay = Math.max(0L, fireDate - System.currentTimeMillis());
        Runnable fire = new Runnable() {
            @Override
            public void run() {
                // Cancelled meanwhile: nothing is kept under the id any more.
                String stored = scheduledNotificationsPersistence.getString(id, null);
                if (stored == null) {
                    return;
                }
                scheduledNotificationsPersistence.edit().remove(id).apply();
                try {
                    sendToNotificationCentre(toBundle(new JSONObject(stored)));
                } catch (JSONException ignored) {
                }
            }
        };
        MAIN.postAtTime(fire, id.intern(), SystemClock.uptimeMillis() + delay);
    }

    private static Bundle toBundle(JSONObject json) throws JSONException {
        Bundle bundle = new Bundle();
        bundle.putString("id", json.getString("id"));
        bundle.putString("title", json.optString("title", null));
        bundle.putString("message", json.optString("message", null));
        Bundle userInfo = new Bundle();
        JSONObject info = json.optJSONObject("userInfo");
        if (info != null) {
            for (Iterator<String> keys = info.keys(); keys.hasNext(); ) {
                String key = keys.next();
                userInfo.putString(key, info.isNull(key) ? null : info.getString(key));
            }
        }
        bundle.putBundle("userInfo", userInfo);
        return bundle;
    }

    /** Posts the notification now; a tap opens the app's launch screen with the userInfo as extras. */
    public void sendToNotificationCentre(Bundle bundle) {
        String id = bundle.getString("id");
        String message = bundle.getString("message");
        if (id == null || message == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "rn-push-notification-channel",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        String title = bundle.getString("title");
        if (title == null) {
            title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }
        int icon = context.getApplicationInfo().icon;
        builder.setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            Bundle userInfo = bundle.getBundle("userInfo");
            if (userInfo != null) {
                launch.putExtras(userInfo);
            }
            builder.setContentIntent(PendingIntent.getActivity(context, notificationId(id), launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(notificationId(id), builder.build());
    }

    /**
     * Drops every scheduled notification whose userInfo holds all the given keys with the same values.
     */
    public void cancelScheduledNotification(ReadableMap userInfo) {
        for (Map.Entry<String, ?> entry : scheduledNotificationsPersistence.getAll().entrySet()) {
            String id = entry.getKey();
            try {
                JSONObject stored = new JSONObject(String.valueOf(entry.getValue()));
                JSONObject info = stored.optJSONObject("userInfo");
                if (info != null && matches(info, userInfo)) {
                    scheduledNotificationsPersistence.edit().remove(id).apply();
                    MAIN.removeCallbacksAndMessages(id.intern());
                }
            } catch (JSONException ignored) {
            }
        }
    }

    private static boolean matches(JSONObject info, ReadableMap userInfo) {
        ReadableMapKeySetIterator keys = userInfo.keySetIterator();
        while (keys.hasNextKey()) {
            String key = keys.nextKey();
            if (!info.has(key)) {
                return false;
            }
            String expected = userInfo.isNull(key) ? null : String.valueOf(userInfo.toHashMap().get(key));
            String actual = info.isNull(key) ? null : info.optString(key);
            if (expected == null ? actual != null : !expected.equals(actual)) {
                return false;
            }
        }
        return true;
    }

    private static int notificationId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return id.hashCode();
        }
    }
}
