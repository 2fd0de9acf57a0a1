/*
 * Clears the launcher badge count and records in the store that it did so. Each value it receives
 * is a BadgeDataStore. While that store's cleared flag is false, it writes a count of zero through
 * a badge content provider.
 */
package com.dalveren.app.pushnotification;

import android.net.Uri;
import android.os.Bundle;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.BadgeDataStore;
import com.dalveren.app.util.provider.ValueListener;

import app.text.format.AmountGrouping;

public final class BadgeCountResetter implements ValueListener {

    @Override
    public final void onValue(Object obj) {
        // The listener expects a BadgeDataStore; any other value fails this cast.
        BadgeDataStore badgeDataStore = (BadgeDataStore) obj;
        if (!badgeDataStore.badgeCountCleared.getValue()) {
            try {
                Bundle bundle = new Bundle();
                bundle.putInt("app_badge_count", 0);
                ShopeeApplication.getInstance().getContentResolver().call(
                        Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount",
                        null,
                        bundle);

                // The flag is set only after the provider call returns. A failed call therefore
                // leaves it false, and the next value retries the reset.
                badgeDataStore.badgeCountCleared.setValue(true);
            } catch (Exception e) {
                AppLogger.logMessage(AmountGrouping.concat("Write unread number FAILED!!! e = ", e));
            }
        }
    }
}
