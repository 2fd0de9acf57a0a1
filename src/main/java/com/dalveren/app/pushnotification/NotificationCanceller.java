/*
 * Cancels active notifications that are alone in their notification group. It collects the active
 * notifications and buckets their ids by group key, then cancels the ids of every bucket that
 * holds exactly one entry. Before Android N it does nothing.
 */
package com.dalveren.app.pushnotification;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.ixtefen.android.appkit.logging.AppLogger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class NotificationCanceller {

    public static void cancelSingleNotificationGroups(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            StatusBarNotification[] notifications;
            try {
                // If reading active notifications throws, the error is logged and an empty array
                // is used, so nothing is cancelled.
                notifications = notificationManager.getActiveNotifications();
            } catch (Exception e) {
                AppLogger.d(e);
                notifications = new StatusBarNotification[0];
            }
            Map<String, List<Integer>> groupedNotifications = new HashMap<>();
            List<Integer> notificationsToCancel = new LinkedList<>();
            for (StatusBarNotification n : notifications) {
                // On Android O and later, notifications on the "LIVE_ACTIVITY_ID" channel are
                // skipped. They neither count toward a group's size nor get cancelled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                        Objects.equals(
                                n.getNotification().getChannelId(), "LIVE_ACTIVITY_ID")) {
                    continue;
                }

                List<Integer> groupList = groupedNotifications.get(n.getGroupKey());
                if (groupList == null) {
                    groupList = new LinkedList<>();
                }
                groupList.add(n.getId());
                groupedNotifications.put(n.getGroupKey(), groupList);
            }

            for (Map.Entry<String, List<Integer>> integerListEntry : groupedNotifications.entrySet()) {
                // Example: group A with ids 1 and 2 and group B with id 3 leave only id 3 to
                // cancel.
                if (integerListEntry.getValue().size() == 1) {
                    notificationsToCancel.addAll(integerListEntry.getValue());
                }
            }

            for (Integer id : notificationsToCancel) {
                // Cancels by id alone, with no tag.
                notificationManager.cancel(id);
            }
        }
    }
}
