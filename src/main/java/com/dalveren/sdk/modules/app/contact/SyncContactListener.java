package com.dalveren.sdk.modules.app.contact;

import androidx.annotation.Nullable;

/**
 * Told how a contact sync (or a contact add) ended.
 */
public interface SyncContactListener {
    void onSyncContactSuccess();

    void onSyncContactError(@Nullable String message);
}
