package com.dalveren.app.ui.tracklog;

import android.content.SharedPreferences;

/**
 * The per-user track logger's store: its preferences ("shopee_track_logger_<user id>").
 */
public final class ShopeeTrackLogger {
    public final SharedPreferences preferences;

    public ShopeeTrackLogger(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
