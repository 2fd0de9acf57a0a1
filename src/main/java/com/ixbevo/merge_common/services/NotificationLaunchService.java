package com.ixbevo.merge_common.services;

/**
 * A service, looked up through ServiceRouter, that hears when the home screen was opened from a
 * notification (or a live activity).
 */
public interface NotificationLaunchService {
    void onLaunchFromNotification();
}
